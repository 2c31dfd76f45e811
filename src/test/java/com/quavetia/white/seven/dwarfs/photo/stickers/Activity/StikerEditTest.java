/*
 * Checks the sticker editor: it is opened with the intent the sticker list really sends, then
 * swatches, a colour picker dialog and two seek bars recolour the sticker in its ImageView, and OK
 * or back end the screen. Tints are read as pixels of the shown bitmap: the centre (64, 64) is
 * opaque and the corner (0, 0) transparent in the source asset, so a tint must colour only the
 * opaque pixels. OK saves the edited bitmap to a file and announces it by broadcast, while back
 * sends nothing.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StikerEditTest extends AppTestBase {
    /**
     * Set by openFromStickerList and read by the helpers; asset is the untouched source image used
     * for comparisons.
     */
    private StikerEdit activity;
    private ImageView sticker;
    private Bitmap asset;

    /** Taps the second places sticker and opens the editor with the intent the sticker list sends. */
    private void openFromStickerList() throws Exception {
        grantStorage();
        StickerActivity list = StickerActivityTest.open();
        list.findViewById(R.id.image02).performClick();
        // Starting the editor with the list's own started intent keeps its extras identical to a
        // real tap.
        activity = start(StikerEdit.class, shadowOf(list).getNextStartedActivity());
        sticker = activity.findViewById(R.id.img_stiker);
        waitUntil(() -> sticker.getDrawable() != null);
        asset = BitmapFactory.decodeStream(app.getAssets().open("emoji/places/places_02.png"));
    }

    private Bitmap shown() {
        return ((BitmapDrawable) sticker.getDrawable()).getBitmap();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void swatchTintsTheStickerAndOkSavesAndBroadcastsIt() throws Exception {
        openFromStickerList();
        assertTrue(shown().sameAs(asset));
        int opaque = asset.getPixel(64, 64);
        // Confirming the centre is fully opaque makes the tint checks below meaningful, since
        // transparent pixels are expected to stay 0.
        assertEquals(0xFF, opaque >>> 24);

        tap(R.id.c6);
        // Swatch c6 paints opaque pixels solid 0xFF8D5524 and leaves the transparent corner at 0;
        // its selection mark replaces the default one.
        assertEquals(0xFF8D5524, shown().getPixel(64, 64));
        assertEquals(0, shown().getPixel(0, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.c6_r).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_default_r).getVisibility());

        tap(R.id.btn_ok);
        // Saving finishes the screen only after work that follows the click, so the test polls for
        // finishing before reading broadcasts.
        waitUntil(() -> activity.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Two broadcasts in order: first ACTION_LIST with FINISHLIST set to FINISH, then
        // ACTION_DASH carrying the saved file's path; the file has the ImageView's width and the
        // same tint.
        assertEquals("ACTION_LIST", sent.get(0).getAction());
        assertEquals("FINISH", sent.get(0).getStringExtra("FINISHLIST"));
        assertEquals("ACTION_DASH", sent.get(1).getAction());
        File saved = new File(sent.get(1).getStringExtra("sticker_path"));
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(sticker.getWidth(), file.getWidth());
        assertEquals(0xFF8D5524, file.getPixel(file.getWidth() / 2, file.getHeight() / 2));
        assertEquals(0, file.getPixel(0, 0));
    }

    @Test
    public void defaultRestoresAndTheAlphaAndHueBarsChangeTheSticker() throws Exception {
        openFromStickerList();
        SeekBar alpha = activity.findViewById(R.id.seekbar_color);
        SeekBar hue = activity.findViewById(R.id.seekbar_adjust_color);
        tap(R.id.c1);
        // Alpha 0 turns the centre pixel to 0 entirely; 128 leaves its colour and gives it alpha
        // 0x80.
        alpha.setProgress(0);
        assertEquals(0, shown().getPixel(64, 64));
        alpha.setProgress(128);
        assertEquals(0x80, shown().getPixel(64, 64) >>> 24);
        // A swatch or the default tint puts the alpha back to full.
        tap(R.id.img_default);
        assertEquals(255, alpha.getProgress());
        assertTrue(shown().sameAs(asset));

        // The hue bar is checked on the view as drawn, not on its bitmap; 150 changes the
        // rendering and 100 gives back exactly the rendering from before.
        Bitmap before = drawn(sticker);
        hue.setProgress(150);
        assertFalse(drawn(sticker).sameAs(before));
        hue.setProgress(100);
        assertTrue(drawn(sticker).sameAs(before));
    }

    @Test
    public void colourPickerTintsWithThePickedColourAndBackClosesWithoutSaving() throws Exception {
        openFromStickerList();
        tap(R.id.img_color_pk);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's first EditText takes a hex colour; confirming #0000FF gives opaque blue at
        // the centre and shows the picker's own selection mark.
        editText(picker.getWindow().getDecorView()).setText("#0000FF");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFF0000FF, shown().getPixel(64, 64));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_color_pk_r).getVisibility());

        // Back finishes without any broadcast, so no file is announced.
        tap(R.id.btn_back);
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void swatchesAndAlphaWaitForAStickerThatNeverLoads() {
        // The path names an asset that is not there; swatch and alpha changes must not fail while
        // nothing is loaded, and the view's bitmap stays null.
        activity = start(StikerEdit.class, new Intent(app, StikerEdit.class).putExtra("sticker_path", "assets://emoji/places/none.png"));
        tap(R.id.c1);
        ((SeekBar) activity.findViewById(R.id.seekbar_color)).setProgress(10);
        sticker = activity.findViewById(R.id.img_stiker);
        assertNull(shown());
    }

    /**
     * Renders the view at its current laid-out size; a zero width or height would make
     * createBitmap throw.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Depth-first search returning the first EditText in child order, or null when the tree has
     * none; TextActivityTest uses it too.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
