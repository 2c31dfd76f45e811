/*
 * Keeps a list of strokes, each a fixed brush bitmap plus the centre points where it was stamped,
 * and redraws every stamp of every stroke on each draw. A touch down starts a stroke with the
 * current scaled brush, and moves feed addStamps, which places points along the finger path at the
 * spacing set by setBrush. undo and clear only edit the list and request a redraw.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws finger strokes as a trail of the chosen brush image. While brushDisabled is set, or before
 * a brush is chosen, touches pass through to the views below.
 */
public class OverlayBrushView extends View {
    public boolean brushDisabled = true;

    private Bitmap brush;
    private float spacing;
    private ArrayList<Stroke> strokes = new ArrayList<>();
    private PointF lastStamp;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Strokes from now on use this image, shown 40dp wide; earlier strokes keep theirs.
     */
    public void setBrush(Bitmap brushBitmap) {
        if (brushBitmap == null) {
            brush = null;
            return;
        }
        int width = (int) (40 * getResources().getDisplayMetrics().density);
        // Keeps the aspect ratio: a 200x300 source shown 100 wide becomes 100x150. The floor of 1
        // stops a very wide image scaling to zero height.
        int height = Math.max(1, width * brushBitmap.getHeight() / brushBitmap.getWidth());
        brush = Bitmap.createScaledBitmap(brushBitmap, width, height, true);
        // Stamps sit 0.8 of the larger side apart, so neighbouring images overlap by a fifth.
        spacing = Math.max(width, height) * 0.8f;
    }

    /**
     * Removes the last stroke.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (brushDisabled || brush == null) {
            // Returning false on the down event means this view gets none of the gesture, so it
            // reaches the views below.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            strokes.add(new Stroke(brush));
            lastStamp = new PointF(event.getX(), event.getY());
            strokes.get(strokes.size() - 1).points.add(lastStamp);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            // Historical samples come first, so the stamps follow the path the finger took between
            // events.
            for (int i = 0; i < event.getHistorySize(); i++) {
                addStamps(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            addStamps(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    /**
     * Stamps the image every spacing pixels on the line from the last stamp to (x, y).
     */
    private void addStamps(float x, float y) {
        Stroke stroke = strokes.get(strokes.size() - 1);
        float distance = (float) Math.hypot(x - lastStamp.x, y - lastStamp.y);
        // Each pass steps exactly spacing from the last stamp. With spacing 80 and a move of 200,
        // stamps land at 80 and 160, and the 40 left over carries to the next call, since
        // lastStamp is not moved to (x, y).
        while (distance >= spacing) {
            float f = spacing / distance;
            lastStamp = new PointF(lastStamp.x + (x - lastStamp.x) * f, lastStamp.y + (y - lastStamp.y) * f);
            stroke.points.add(lastStamp);
            distance -= spacing;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            for (PointF point : stroke.points) {
                canvas.drawBitmap(stroke.brush, point.x - stroke.brush.getWidth() / 2f,
                        point.y - stroke.brush.getHeight() / 2f, paint);
            }
        }
    }

    private static class Stroke {
        final Bitmap brush;
        final ArrayList<PointF> points = new ArrayList<>();

        Stroke(Bitmap brush) {
            this.brush = brush;
        }
    }
}
