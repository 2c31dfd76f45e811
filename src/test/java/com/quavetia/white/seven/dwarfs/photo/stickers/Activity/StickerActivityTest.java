/*
 * Exercises the sticker grid: twelve image slots show one page of the selected tab's assets, each
 * slot tagged with its file name, and the next and previous buttons step through pages and wrap
 * across tabs. page() turns the slot tags into one comparable string and open() waits for the
 * first page to load. Both are static so StikerEditTest can reach the editor through this real
 * list.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StickerActivityTest extends AppTestBase {
    /**
     * Slot ids in display order; position i in page()'s string is slot i + 1.
     */
    private static final int[] SLOTS = {R.id.image01, R.id.image02, R.id.image03, R.id.image04, R.id.image05, R.id.image06,
            R.id.image07, R.id.image08, R.id.image09, R.id.image10, R.id.image11, R.id.image12};

    /** The sticker names the twelve slots hold, empty slots as "-". */
    static String page(StickerActivity activity) {
        StringBuilder sb = new StringBuilder();
        for (int id : SLOTS) {
            Object tag = activity.findViewById(id).getTag();
            // A slot's tag is the file name it holds; the .png suffix is dropped, so places_02.png
            // reads as places_02, and trim removes the space after the last slot.
            sb.append(tag == null ? "-" : ((String) tag).replace(".png", "")).append(' ');
        }
        return sb.toString().trim();
    }

    static StickerActivity open() throws Exception {
        final StickerActivity activity = start(StickerActivity.class, new Intent());
        // Stickers load after start, so the list is returned only once the first slot has a tag; a
        // tab with no stickers would never satisfy this.
        waitUntil(() -> activity.findViewById(R.id.image01).getTag() != null);
        return activity;
    }

    private static void tap(StickerActivity activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs queued main-thread work so the click's effects are in place for the next
        // check.
        idle();
    }

    @Test
    public void showsTheFirstTabsStickersAndOpensTheTappedOneInTheEditor() throws Exception {
        StickerActivity activity = open();
        // places, the first tab, holds four stickers, so slots 5 to 12 are empty.
        assertEquals("places_01 places_02 places_03 places_04 - - - - - - - -", page(activity));
        final ImageView slot = activity.findViewById(R.id.image02);
        // Waits until the slot's bitmap is decoded at 128 px wide, then compares it pixel for
        // pixel with the asset file.
        waitUntil(() -> slot.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) slot.getDrawable()).getBitmap().getWidth() == 128);
        assertTrue(((BitmapDrawable) slot.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeStream(app.getAssets().open("emoji/places/places_02.png"))));

        tap(activity, R.id.image05);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, R.id.image02);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(StikerEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("assets://emoji/places/places_02.png", edit.getStringExtra("sticker_path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesTwelveAtATimeAndWrapsToTheNeighbouringTabs() throws Exception {
        StickerActivity activity = open();
        // Next from the single page of places goes to the first page of objects.
        tap(activity, R.id.frm_next);
        assertEquals("objects_01 objects_02 objects_03 objects_04 - - - - - - - -", page(activity));
        tap(activity, R.id.frm_smiley_emoji);
        // Smiley holds fourteen stickers: twelve on the first page and two on the second.
        String first = "smiley_01 smiley_02 smiley_03 smiley_04 smiley_05 smiley_06 smiley_07 smiley_08 smiley_09 smiley_10 smiley_11 smiley_12";
        String last = "smiley_13 smiley_14 - - - - - - - - - -";
        assertEquals(first, page(activity));
        tap(activity, R.id.frm_next);
        assertEquals(last, page(activity));
        // Past the last tab's last page: round to the first tab (places).
        tap(activity, R.id.frm_next);
        assertEquals("places_01 places_02 places_03 places_04 - - - - - - - -", page(activity));
        // Back from a first page: the previous tab's last page.
        tap(activity, R.id.frm_previous);
        assertEquals(last, page(activity));
        tap(activity, R.id.frm_previous);
        assertEquals(first, page(activity));
        tap(activity, R.id.frm_previous);
        assertEquals("nature_01 nature_02 nature_03 nature_04 - - - - - - - -", page(activity));

        // A tab of exactly twelve has one page, both ways.
        Field smiley = StickerActivity.class.getDeclaredField("smileyFiles");
        smiley.setAccessible(true);
        // Keeps the first twelve names of the private array so smiley has exactly one page; the
        // tab is tapped again afterwards so paging starts over from it.
        smiley.set(activity, Arrays.copyOf((String[]) smiley.get(activity), 12));
        tap(activity, R.id.frm_smiley_emoji);
        tap(activity, R.id.frm_next);
        assertEquals("places_01 places_02 places_03 places_04 - - - - - - - -", page(activity));
        tap(activity, R.id.frm_previous);
        assertEquals(first, page(activity));
    }
}
