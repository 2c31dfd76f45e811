/*
 * Builds the caption view in a bare activity, lays it out at a fixed size, adds one caption strip
 * and feeds it synthetic finger events through dispatchTouchEvent. After each gesture the view is
 * laid out again, so the strip's top reflects the drag. The listener set before each test counts
 * long presses and records the double-tapped view.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.dragSnapView;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The caption strip driven by a finger: 300x600 px view, 30 px strip at mdpi. */
public class DragSnapViewTest extends AppTestBase {
    private DragSnapView view;
    private TextView strip;
    private int longPresses;
    private TextView doubleTapped;
    private long downTime;

    @Before
    public void setUpStrip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new DragSnapView(activity, null);
        layOut();
        view.settextandaddview("Caption");
        layOut();
        // Kept in its own field because a later gesture can leave snappedView null.
        strip = view.snappedView;
        view.setSnapListener(new DragSnapView.SnapListener() {
            @Override
            public void onSnapLongPress() {
                longPresses++;
            }

            @Override
            public void onSnapDoubleTap(TextView v) {
                doubleTapped = v;
            }
        });
    }

    @Test
    public void captionIsDraggedLongPressedAndDoubleTapped() {
        // 285 = (600 - 30) / 2, so a new strip starts centred in the view.
        assertEquals(285, strip.getTop());
        assertEquals("Caption", view.getSnapText());

        // The down at y 290 falls inside the strip (285 to 315); moving to 340 shifts it by 50, so
        // its top becomes 285 + 50 = 335.
        touch(MotionEvent.ACTION_DOWN, 0, 290);
        touch(MotionEvent.ACTION_MOVE, 10, 340);
        touch(MotionEvent.ACTION_UP, 20, 340);
        layOut();
        assertEquals(335, strip.getTop());

        touch(MotionEvent.ACTION_DOWN, 0, 350);
        // Advancing the looper past the long-press timeout while the finger is still down lets the
        // long-press callback fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(MotionEvent.ACTION_UP, 0, 350);
        assertEquals(1, longPresses);

        touch(MotionEvent.ACTION_DOWN, 0, 350);
        touch(MotionEvent.ACTION_UP, 50, 350);
        // This down has a non-zero offset, so touch keeps the first down's time; the 100 ms gap
        // after the first up lies within the double-tap timeout.
        touch(MotionEvent.ACTION_DOWN, 150, 350);
        touch(MotionEvent.ACTION_UP, 200, 350);
        assertSame(strip, doubleTapped);
    }

    @Test
    public void dragStopsAtTheEdgesAndTouchesBesideTheStripMoveNothing() {
        touch(MotionEvent.ACTION_DOWN, 0, 290);
        // The drag is clamped: 600 - 30 = 570 at the bottom, and 0 at the top below.
        touch(MotionEvent.ACTION_MOVE, 10, 2000);
        layOut();
        assertEquals(570, strip.getTop());
        touch(MotionEvent.ACTION_MOVE, 20, -2000);
        touch(MotionEvent.ACTION_UP, 30, -2000);
        layOut();
        assertEquals(0, strip.getTop());

        // y 300 lies below the strip, which now spans 0 to 30, so this gesture must not move it;
        // afterwards the view reports no snapped strip and empty text.
        touch(MotionEvent.ACTION_DOWN, 0, 300);
        touch(MotionEvent.ACTION_MOVE, 10, 500);
        touch(MotionEvent.ACTION_UP, 20, 500);
        layOut();
        assertEquals(0, strip.getTop());
        assertNull(view.snappedView);
        assertEquals("", view.getSnapText());
    }

    private void layOut() {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 600);
    }

    /** One finger event at x 100, ms after the gesture's down. */
    private void touch(int action, long ms, float y) {
        // Only a down with offset 0 starts a new gesture clock; every later event, a second down
        // included, is timed from it.
        if (action == MotionEvent.ACTION_DOWN && ms == 0) downTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, downTime + ms, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
