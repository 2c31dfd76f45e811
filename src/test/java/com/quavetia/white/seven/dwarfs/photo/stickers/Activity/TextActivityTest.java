/*
 * Tests the text editor screen: type() sets the text through its input dialog, buttons and Gallery
 * rows choose colours, fonts and styles, and seek bars set size, opacity and shadow. OK or done
 * saves the text as a PNG whose path comes back in the result intent under text_path. Colours are
 * checked by counting exact ARGB pixels, either in the saved PNG or in the view drawn to a bitmap.
 * Saving needs storage permission, so most tests call grantStorage before open().
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.model.StickerLabel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextActivityTest extends AppTestBase {
    /**
     * Exact ARGB values for count(): BLUE is what row 7 of the colour gallery paints and RED what
     * row 2 of the shadow colour gallery sets; START is counted to tell the gradient from plain
     * text.
     */
    private static final int BLUE = 0xFF2196F3, RED = 0xFFF44336, START = 0xFFD32F2F;
    private TextActivity activity;
    private TextView text;

    private void open() {
        activity = start(TextActivity.class, new Intent());
        text = activity.findViewById(R.id.textView);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void pick(int galleryId, int position) {
        ((Gallery) activity.findViewById(galleryId)).performItemClick(null, position, position);
    }

    /**
     * Opens the input dialog, writes into its first EditText and confirms; idle lets the text
     * reach the view.
     */
    private void type(String value) {
        tap(R.id.inputKet);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        StikerEditTest.editText(dialog.getWindow().getDecorView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps OK and reads back the PNG the screen returns under "text_path". */
    private Bitmap ok() {
        tap(R.id.btn_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("text_path"));
    }

    /**
     * Counts only exact matches, so antialiased edge pixels in blended colours are left out; the
     * thresholds in the tests allow for that.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++) if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }

    @Test
    public void typedTextInThePickedColourIsSavedAsPngAndReturned() {
        grantStorage();
        open();
        type("Hello");
        assertEquals("Hello", text.getText().toString());
        tap(R.id.btn_textColor);
        // The colour gallery is brought up with btn_textColor before row 7 is picked.
        pick(R.id.colorGallery, 7);
        Bitmap png = ok();
        assertTrue(activity.isFinishing());
        // More than 100 exact blue pixels, none of START and a transparent corner: the PNG holds
        // only the text on a clear background.
        assertTrue(count(png, BLUE) > 100);
        assertEquals(0, count(png, START));
        assertEquals(0, png.getPixel(0, 0));
    }

    @Test
    public void withoutStoragePermissionNothingHappensAndCancelReturnsNothing() {
        open();
        // Without permission OK only requests WRITE_EXTERNAL_STORAGE and the screen stays open.
        tap(R.id.btn_ok);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.isFinishing());
        grantStorage();
        // Cancel finishes with RESULT_CANCELED and no result intent.
        tap(R.id.btn_cancel);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void barsMapToSizeOpacityAndShadow() {
        grantStorage();
        open();
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(50);
        // Size bar 50 gives 50 sp: the pixel text size divided by scaledDensity.
        assertEquals(50f, text.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        ((SeekBar) activity.findViewById(R.id.textOpacitySeekBar)).setProgress(50);
        // Opacity progress 50 gives a view alpha of 0.5.
        assertEquals(0.5f, text.getAlpha(), 0f);
        SeekBar offset = activity.findViewById(R.id.shadwoXYSeekBar);
        SeekBar radius = activity.findViewById(R.id.shadowRadiosSeekBar);
        // Offset bar 0 gives a shadow dy of -10 and 100 a dx of 10; radius bar 23 gives a radius
        // of 4.
        offset.setProgress(0);
        assertEquals(-10f, text.getShadowDy(), 0f);
        offset.setProgress(100);
        assertEquals(10f, text.getShadowDx(), 0f);
        radius.setProgress(23);
        assertEquals(4f, text.getShadowRadius(), 0f);
        pick(R.id.shadowcolorGallery, 2);
        assertEquals(RED, text.getShadowColor());
        Gallery colours = activity.findViewById(R.id.colorGallery); // the text colour's mark stays
        // Picking a shadow colour leaves the text colour gallery's mark on row 0, and row 2 there
        // stays unmarked.
        assertTrue(((StickerLabel) colours.getItemAtPosition(0)).visible);
        assertFalse(((StickerLabel) colours.getItemAtPosition(2)).visible);
        // Half opacity: the saved text is half transparent.
        Bitmap png = ok();
        int maxAlpha = 0;
        for (int x = 0; x < png.getWidth(); x++)
            for (int y = 0; y < png.getHeight(); y++) maxAlpha = Math.max(maxAlpha, png.getPixel(x, y) >>> 24);
        // At half opacity no saved pixel goes above about 0x80 alpha, with 1 allowed for rounding.
        assertEquals(0x80, maxAlpha, 1);
    }

    /** The gradient band lies 30 to 60 px down the text view: at this density the text spans it. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void gradientFontAndStyle() {
        grantStorage();
        open();
        tap(R.id.btn_textColor);
        // With multi-colour chosen, picking row 7 leaves the plain drawing free of BLUE; the check
        // box turns the gradient on so both START and BLUE appear, and turning it off restores the
        // earlier drawing exactly.
        tap(R.id.btn_multiColor);
        pick(R.id.colorGallery, 7);
        Bitmap solid = drawnText();
        assertEquals(0, count(solid, BLUE));
        tap(R.id.colorCheckBox);
        Bitmap gradient = drawnText();
        assertTrue(count(gradient, START) > 0);
        assertTrue(count(gradient, BLUE) > 0);
        tap(R.id.colorCheckBox);
        assertTrue(drawnText().sameAs(solid));

        Typeface first = text.getTypeface();
        // Font gallery row 1 swaps in a different Typeface object.
        pick(R.id.fontGallery, 1);
        assertNotSame(first, text.getTypeface());
        tap(R.id.btn_normal_bold_font);
        AlertDialog styles = (AlertDialog) ShadowDialog.getLatestDialog();
        // Style list row 1 sets bold and closes the dialog; row 0 goes back to normal.
        styles.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        assertFalse(styles.isShowing());
        tap(R.id.btn_normal_bold_font);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());

        tap(R.id.btn_done); // saves as OK does
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("text_path")).getWidth() > 0);
    }

    /**
     * Renders the text view at its laid-out size so the gradient can be checked on screen before
     * saving.
     */
    private Bitmap drawnText() {
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
