/*
 * Robolectric tests for the My works grid, which shows saved works nine to a page, newest first.
 * The static helpers are shared with ImageViewsActivityTest. A work is a 16x16 PNG in the public
 * Pictures/Mickey_Mouse folder, with a colour and a modification time set from its number, so
 * tests can identify it by pixel and fix the order. The tests cover paging, opening the viewer,
 * reloading after the viewer returns, and the empty and no-permission states.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.model.FrameItem;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyWorksActivityTest extends AppTestBase {
    private MyWorksActivity works;

    static int colour(int work) {
        // The red channel is 10n, so each work up to 25 gets its own colour while green and blue
        // stay fixed.
        return Color.rgb(work * 10, 100, 200);
    }

    /** Saves work number n in the saved folder in its own colour; higher numbers are newer. */
    static File saveWork(int n) throws Exception {
        File file = writePhoto(work(n), 16, 16, colour(n));
        // Spacing the times one minute apart per number makes a higher n strictly newer, which
        // sets the listing order.
        file.setLastModified(1_500_000_000_000L + n * 60_000L);
        return file;
    }

    static File work(int n) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mickey_Mouse/work" + n + ".png");
    }

    /**
     * Polls until the view shows a bitmap whose corner pixel is that work's colour, since slots
     * are filled asynchronously.
     */
    static void waitForWork(ImageView view, int work) throws Exception {
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == colour(work));
    }

    private void open() {
        works = start(MyWorksActivity.class, new Intent(app, MyWorksActivity.class));
    }

    private void click(int id) {
        works.findViewById(id).performClick();
        idle();
    }

    /** The file name of the work a slot holds, null for an empty slot. */
    private String slot(int id) {
        FrameItem item = (FrameItem) works.findViewById(id).getTag();
        // A slot's tag holds the FrameItem it shows. An empty slot has a null tag.
        return item == null ? null : new File(item.path).getName();
    }

    @Test
    public void showsNineWorksAPageAndOpensTheTappedOne() throws Exception {
        grantStorage();
        for (int n = 1; n <= 11; n++) saveWork(n);
        open();
        waitForWork(works.findViewById(R.id.image01), 11);
        // Page one holds works 11 down to 3, which is nine works.
        waitForWork(works.findViewById(R.id.image09), 3);
        click(R.id.frm_next);
        waitForWork(works.findViewById(R.id.image01), 2);
        waitForWork(works.findViewById(R.id.image02), 1);
        // Page two has only the remaining works 2 and 1, so its third slot is empty.
        assertNull(slot(R.id.image03));

        click(R.id.image02);
        Intent viewer = shadowOf(works).getNextStartedActivity();
        assertEquals(ImageViewsActivity.class.getName(), viewer.getComponent().getClassName());
        // "start" is work 1's zero-based index among all 11 works, newest first: 10. "total" is
        // the number of works.
        assertEquals("10", viewer.getStringExtra("start"));
        assertEquals("11", viewer.getStringExtra("total"));
        assertEquals(work(1).getAbsolutePath(), new Gson().fromJson(viewer.getStringExtra("FrameCategory"), FrameItem.class).path);

        // The viewer deleted work 1; back here the page is reloaded.
        work(1).delete();
        shadowOf(works).receiveResult(viewer, Activity.RESULT_OK, null);
        idle();
        // After the viewer returns, the page is listed again, so only work 2 is left on page two.
        assertEquals("work2.png", slot(R.id.image01));
        assertNull(slot(R.id.image02));
    }

    @Test
    public void pagingStopsAtTheEndsAndStepsBackWhenTheLastPageEmpties() throws Exception {
        grantStorage();
        for (int n = 1; n <= 18; n++) saveWork(n);
        open();
        click(R.id.frm_previous);
        // At the first page "previous" does nothing.
        assertEquals("work18.png", slot(R.id.image01));
        // 18 works fill exactly two pages: the second "next" stays on the last one.
        click(R.id.frm_next);
        click(R.id.frm_next);
        // Page two shows works 9 down to 1.
        assertEquals("work9.png", slot(R.id.image01));
        assertEquals("work1.png", slot(R.id.image09));

        for (int n = 1; n <= 9; n++) work(n).delete();
        click(R.id.image01);
        // Even a cancelled result reloads the list.
        shadowOf(works).receiveResult(shadowOf(works).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        // Page two is now empty, so the grid steps back to page one with works 18 down to 10.
        assertEquals("work18.png", slot(R.id.image01));
        assertEquals("work10.png", slot(R.id.image09));
    }

    @Test
    public void showsTheEmptyTextWithoutWorksAndAsksForStorageFirst() throws Exception {
        File work = saveWork(1);
        open();
        TextView empty = works.findViewById(R.id.imgNoMedia);
        // Without the storage grant the empty text shows even though a work exists, and no slot is
        // filled.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNull(slot(R.id.image01));
        click(R.id.image01);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(works).getLastRequestedPermission().requestedPermissions[0]);

        grantStorage();
        work.delete();
        open();
        empty = works.findViewById(R.id.imgNoMedia);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With the grant but no works left, the empty text reads the no_download string.
        assertEquals(app.getString(R.string.no_download), empty.getText().toString());
    }
}
