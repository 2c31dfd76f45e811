/*
 * Robolectric tests for the photo editor screen. Each test opens the editor on a 400x300 blue
 * photo passed under "image_uri" and waits for the background bitmap to load. The tests drive the
 * effects list (checked against GPUImage lookup filters), the adjustment bars, the magic brush,
 * stickers from the sticker picker and the text screen, adding and cropping a photo, the
 * background lock, saving, back and the update broadcast. The helpers read the background bitmap,
 * render views to bitmaps to count painted pixels, and simulate taps and single-move drags.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.Brusheffect.OverlayBrushView;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.Constants;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.colorSeekBar.ColorSeekBar;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.sticker.StickerView;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MagicActivityTest extends AppTestBase {
    /**
     * The colour of every pixel in the opened photo. Comparing a pixel against it tells whether an
     * edit has changed the image.
     */
    private static final int BLUE = 0xFF3366CC;

    /**
     * Storage is granted first so the editor can read the photo. The wait is needed because the
     * bitmap is set asynchronously.
     */
    private MagicActivity open() throws Exception {
        grantStorage();
        File photo = writePhoto(photoFile("photo.png"), 400, 300, BLUE);
        final MagicActivity a = start(MagicActivity.class, new Intent(app, MagicActivity.class).putExtra("image_uri", photo.getPath()));
        waitUntil(() -> image(a) != null);
        return a;
    }

    /**
     * Returns null while the background has no drawable. The cast assumes any drawable there is a
     * BitmapDrawable.
     */
    private static Bitmap image(Activity a) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.img_main_background)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    /** The view as it is drawn on screen, colour filter included. */
    private static Bitmap drawn(View v) {
        // Drawing into a new ARGB_8888 bitmap applies the view's colour filter, which image()
        // ignores because it returns the unfiltered source bitmap.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets work that the click posted to the main looper finish before
        // the test asserts.
        idle();
    }

    /**
     * Sends down, one move and up, all with the same down time and 10 ms apart. With a single
     * move, a view that follows the finger shifts by the full (x1 - x0, y1 - y0).
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Counts pixels whose ARGB value is non-zero, which means anything but fully transparent
     * black. More strokes give a higher count.
     */
    private static int painted(View v) {
        Bitmap b = drawn(v);
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) != 0) n++;
        return n;
    }

    private static ViewGroup canvas(Activity a) {
        return a.findViewById(R.id.canvasView);
    }

    /** The text screen's OK: its PNG (red, 100x50) comes back under "text_path". */
    private void addTextSticker(MagicActivity a) throws Exception {
        tap(a, R.id.img_textplus);
        ShadowActivity.IntentForResult text = shadowOf(a).getNextStartedActivityForResult();
        // 444 is the request code the editor uses for the text screen. The result is then
        // delivered by hand, carrying the red PNG's path.
        assertEquals(444, text.requestCode);
        assertEquals(TextActivity.class.getName(), text.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(text.intent, Activity.RESULT_OK, new Intent().putExtra("text_path",
                writePhoto(new File(app.getFilesDir(), "text.png"), 100, 50, 0xFFFF0000).getPath()));
        idle();
    }

    /** Whether the effect tiles' "selected" mark shows on the tile at position alone. */
    private static boolean markedOnlyAt(RecyclerView list, int position) {
        // Checks only the tiles that are currently laid out, and returns false at the first tile
        // whose mark disagrees with its position.
        for (int i = 0; i < list.getChildCount(); i++) {
            View tile = list.getChildAt(i);
            boolean marked = tile.findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE;
            if (marked != (list.getChildAdapterPosition(tile) == position)) return false;
        }
        return true;
    }

    @Test
    public void effectFilterNShowsLookupNMinusOneAndZeroTheOriginal() throws Exception {
        MagicActivity a = open();
        final Bitmap original = image(a);
        // The 400x300 photo is scaled to a 320 width with its 4:3 ratio kept, so the height is 300
        // * 320 / 400 = 240.
        assertEquals(320, original.getWidth()); // fitted to the screen width
        assertEquals(240, original.getHeight());
        tap(a, R.id.img_effect);
        final RecyclerView list = a.findViewById(R.id.effects_layout);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(21, list.getAdapter().getItemCount());

        // Position 3 is expected to apply lookup2, following the rule "position n uses lookup n -
        // 1" in the test name.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitUntil(() -> image(a) != original);
        int[] lookups = {R.drawable.lookup2, R.drawable.lookup3};
        int[] expected = new int[2];
        for (int i = 0; i < 2; i++) {
            GPUImageLookupFilter filter = new GPUImageLookupFilter();
            filter.setBitmap(BitmapFactory.decodeResource(a.getResources(), lookups[i]));
            GPUImage runner = new GPUImage(a);
            runner.setImage(original);
            runner.setFilter(filter);
            expected[i] = runner.getBitmapWithFilterApplied().getPixel(7, 7);
        }
        // The two lookups give different pixels here, and neither keeps the blue. So matching
        // expected[0] proves lookup2 was applied and not lookup3.
        assertNotEquals(expected[0], expected[1]);
        assertNotEquals(BLUE, expected[0]);
        assertEquals(expected[0], image(a).getPixel(7, 7));
        // The selected mark moves asynchronously, so the test waits until it shows on tile 3 and
        // on no other tile.
        waitUntil(() -> markedOnlyAt(list, 3));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Position 0 restores the original bitmap object itself, not a filtered copy, which is why
        // the check uses ==.
        waitUntil(() -> image(a) == original);
    }

    @Test
    public void adjustBarsPreviewLiveCancelDropsAndSaveBakes() throws Exception {
        MagicActivity a = open();
        ImageView background = a.findViewById(R.id.img_main_background);
        SeekBar bar = a.findViewById(R.id.seekbar_adjust);
        tap(a, R.id.img_adj);
        int[] tools = {R.id.ll_img_brightness, R.id.ll_img_contrast, R.id.ll_img_saturation, R.id.ll_img_exposure, R.id.ll_img_hue};
        for (int tool : tools) {
            tap(a, tool);
            // Each tool resets the shared bar to 100, and every tool is expected to leave pixels
            // unchanged at that value.
            assertEquals(100, bar.getProgress());
            assertEquals(BLUE, drawn(background).getPixel(5, 5)); // the middle leaves pixels as they are
            bar.setProgress(160);
            // Both sides of the midpoint, 160 and 40, must change the drawn pixel, while the
            // stored bitmap stays as it is.
            assertNotEquals(BLUE, drawn(background).getPixel(5, 5));
            bar.setProgress(40);
            assertNotEquals(BLUE, drawn(background).getPixel(5, 5));
        }
        tap(a, R.id.ll_img_temp);
        ColorSeekBar temperature = a.findViewById(R.id.seekbar_adjustTemp);
        assertEquals(View.VISIBLE, temperature.getVisibility());
        assertEquals(BLUE, drawn(background).getPixel(5, 5));
        temperature.setColorBarPosition(100);
        // Temperature uses its own colour bar instead of the shared seek bar, and moving it to 100
        // tints the view.
        assertNotEquals(BLUE, drawn(background).getPixel(5, 5));

        tap(a, R.id.img_cancel);
        assertNull(background.getColorFilter());
        // Cancel drops the live colour filter and leaves the underlying bitmap blue, so nothing
        // was baked in.
        assertEquals(BLUE, image(a).getPixel(5, 5));
        assertEquals(View.GONE, a.findViewById(R.id.ll_adjustSeekbar).getVisibility());

        tap(a, R.id.ll_img_brightness);
        bar.setProgress(150);
        tap(a, R.id.img_saveEffect);
        assertNull(background.getColorFilter());
        // 150 is 50 above the midpoint. 0x33+50=0x65, 0x66+50=0x98 and 0xCC+50=0xFE give
        // 0xFF6598FE, and the filter is removed once the change is in the bitmap.
        assertEquals(0xFF6598FE, image(a).getPixel(5, 5)); // +50 on each channel, kept in the image
    }

    @Test
    public void magicBrushDrawsUndoesClearsAndIsDone() throws Exception {
        MagicActivity a = open();
        tap(a, R.id.img_magic_brush);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bursh).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bottom_menu).getVisibility());
        final RecyclerView list = a.findViewById(R.id.brush_effects_layout);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The brush list holds ten brushes.
        assertEquals(10, list.getAdapter().getItemCount());

        OverlayBrushView overlay = a.findViewById(R.id.brushoverlay);
        drag(overlay, 20, 20, 300, 20);
        assertEquals(0, painted(overlay)); // no brush chosen yet
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a brush takes effect through delayed main-looper work, so 500 ms of looper time
        // runs before the next stroke.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        drag(overlay, 20, 20, 300, 20);
        int one = painted(overlay);
        assertTrue(one > 0);
        drag(overlay, 20, 200, 300, 200);
        // A second, separate stroke adds to the first, so the painted count grows.
        assertTrue(painted(overlay) > one);
        tap(a, R.id.layMagicBrushUndo);
        // Undo removes only the latest stroke, bringing the count back to exactly the first
        // stroke's.
        assertEquals(one, painted(overlay));
        tap(a, R.id.layMagicBrushDelete);
        // Delete clears every stroke.
        assertEquals(0, painted(overlay));

        // This redraws the same line as the first stroke, so the count after Done can be compared
        // with `one`.
        drag(overlay, 20, 20, 300, 20);
        tap(a, R.id.layMagicBrushDone);
        assertEquals(View.GONE, a.findViewById(R.id.ll_bursh).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_menu).getVisibility());
        drag(overlay, 20, 200, 300, 200);
        assertEquals(one, painted(overlay)); // strokes kept, no more drawing
    }

    @Test
    public void stickerEditedInStikerEditLandsOnTheCanvas() throws Exception {
        MagicActivity a = open();
        tap(a, R.id.img_emoji);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // 333 is the request code for the sticker picker. StickerActivity is then started with the
        // very intent the editor launched.
        assertEquals(333, pick.requestCode);
        final StickerActivity stickers = start(StickerActivity.class, pick.intent);
        // The slot's tag is set once its sticker has loaded. Tapping before that could find
        // nothing to open.
        waitUntil(() -> stickers.findViewById(R.id.image01).getTag() != null);
        tap(stickers, R.id.image01);
        final StikerEdit edit = start(StikerEdit.class, shadowOf(stickers).getNextStartedActivity());
        waitUntil(() -> ((ImageView) edit.findViewById(R.id.img_stiker)).getDrawable() != null);
        idle();
        edit.findViewById(R.id.btn_ok).performClick();
        // No result is delivered by hand here, yet the edited sticker still reaches the editor's
        // canvas as a StickerView.
        waitUntil(() -> canvas(a).getChildCount() == 1);
        assertTrue(canvas(a).getChildAt(0) instanceof StickerView);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void textResultBecomesStickerAndRemoveAllClearsStickersAndFilter() throws Exception {
        MagicActivity a = open();
        Bitmap original = image(a);
        addTextSticker(a);
        assertEquals(1, canvas(a).getChildCount());
        tap(a, R.id.img_textplus);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled text screen adds no sticker, so the count stays at one.
        assertEquals(1, canvas(a).getChildCount());

        tap(a, R.id.img_effect);
        final RecyclerView list = a.findViewById(R.id.effects_layout);
        waitUntil(() -> list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> image(a) != original);
        tap(a, R.id.img_emojiremove);
        assertEquals(0, canvas(a).getChildCount());
        // Remove-all clears every sticker and returns the background to the original bitmap
        // object, undoing the effect as well.
        assertSame(original, image(a));
    }

    @Test
    public void addPhotoThenCropItInCropActivity() throws Exception {
        MagicActivity a = open();
        tap(a, R.id.img_crop); // nothing picked yet
        assertEquals(a.getString(R.string.Picture_not_exist_in_memory_card), ShadowToast.getTextOfLatestToast());
        // With no photo picked, crop shows a toast and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        tap(a, R.id.img_add_photo);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // 292 is the request code for picking a photo with ACTION_PICK.
        assertEquals(292, pick.requestCode);
        ShadowToast.reset();
        // The toast is reset first, so the next assertion sees a toast raised by this result. A
        // Uri to a file that does not exist is refused with that toast.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile("missing.png"))));
        idle();
        assertEquals(a.getString(R.string.Picture_not_exist_in_memory_card), ShadowToast.getTextOfLatestToast());

        CropActivity cropper = start(CropActivity.class, pickRedPhotoAndCrop(a));
        assertFalse(cropper.isFinishing());
        // The crop screen opens on the picked 200x100 photo, and its crop frame yields a bitmap
        // 100 pixels wide.
        assertEquals(100, ((CropImageView) cropper.findViewById(R.id.cropimageview)).getCroppedBitmap().getWidth());

        ShadowToast.reset(); // a later pick without a file loads no earlier one
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("https://example/photo.png")));
        idle();
        assertEquals(a.getString(R.string.Picture_not_exist_in_memory_card), ShadowToast.getTextOfLatestToast());
    }

    /** Picks a red 200x100 photo in the editor, taps crop and returns the crop screen's intent. */
    private Intent pickRedPhotoAndCrop(MagicActivity a) throws Exception {
        File red = writePhoto(photoFile("red.png"), 200, 100, 0xFFFF0000);
        tap(a, R.id.img_add_photo);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
        waitUntil(() -> image(a).getPixel(0, 0) == 0xFFFF0000);
        // Unlike the opened photo, which is fitted to 320, a picked photo keeps its own 200 width.
        assertEquals(200, image(a).getWidth()); // a picked photo is shown at its size

        tap(a, R.id.img_crop);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    @Test
    public void cropFromTheEditorReturnsTheCropToIt() throws Exception {
        MagicActivity a = open();
        Intent crop = pickRedPhotoAndCrop(a);
        CropActivity cropper = start(CropActivity.class, crop);
        // Setting a calling activity makes the crop screen act as started for a result. It is
        // expected to return its crop rather than open an editor itself.
        shadowOf(cropper).setCallingActivity(a.getComponentName());
        cropper.findViewById(R.id.btn_done).performClick();
        waitUntil(cropper::isFinishing);

        assertNull(shadowOf(cropper).getNextStartedActivity()); // no second editor
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        // The result carries the cropped file's path under "cropp_path".
        assertEquals(100, BitmapFactory.decodeFile(result.getStringExtra("cropp_path")).getWidth());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, result);
        waitUntil(() -> image(a).getWidth() == 320); // fitted to the width
        // The 100-pixel-wide crop comes back fitted to 320 by 320, and its centre (160, 160) is
        // red.
        assertEquals(320, image(a).getHeight());
        assertEquals(0xFFFF0000, image(a).getPixel(160, 160));
    }

    @Test
    public void backgroundMovesOnlyWhenUnlocked() throws Exception {
        MagicActivity a = open();
        View background = a.findViewById(R.id.img_main_background);
        drag(background, 10, 10, 60, 30);
        // The background starts locked, so a drag leaves it in place.
        assertEquals(0f, background.getTranslationX(), 0f);
        tap(a, R.id.img_lock);
        drag(background, 10, 10, 60, 30);
        // Once unlocked, the drag moves it by (60 - 10, 30 - 10) = (50, 20).
        assertEquals(50f, background.getTranslationX(), 0.01f);
        assertEquals(20f, background.getTranslationY(), 0.01f);
        tap(a, R.id.img_lock);
        drag(background, 10, 10, 60, 30);
        // Locking again keeps the earlier offset of 50 and ignores further drags.
        assertEquals(50f, background.getTranslationX(), 0.01f);
    }

    @Test
    public void saveWritesTheEditedFrameAndOpensTheViewer() throws Exception {
        MagicActivity a = open();
        Bitmap original = image(a);
        tap(a, R.id.img_effect);
        final RecyclerView list = a.findViewById(R.id.effects_layout);
        waitUntil(() -> list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> image(a) != original);
        int filtered = image(a).getPixel(5, 5);
        addTextSticker(a);

        // Save writes the frame, finishes the editor and opens the viewer on the file it wrote.
        tap(a, R.id.img_save);
        waitUntil(a::isFinishing);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageViewsActivity.class.getName(), viewer.getComponent().getClassName());
        File saved = new File(viewer.getStringExtra("image_uri"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mickey_Mouse"),
                saved.getParentFile());
        Bitmap frame = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, frame.getWidth());
        assertEquals(filtered, frame.getPixel(5, 5));
        // (160, 120) is the centre of the 320x240 frame, where the red text sticker was placed.
        assertEquals(0xFFFF0000, frame.getPixel(160, 120)); // the sticker in the middle
    }

    @Test
    public void backWithEditsAsksToSaveOrDiscard() throws Exception {
        MagicActivity a = open();
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mickey_Mouse");
        // The negative button discards the edits, so no file is written to the folder.
        assertFalse(folder.exists() && folder.list().length > 0);

        MagicActivity b = open();
        b.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(b::isFinishing);
        assertEquals(1, folder.list().length);
        // The positive button saves exactly one file and, unlike the save button, starts no
        // viewer.
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void updateBroadcastStoresFlagsAndShowsItsDialog() throws Exception {
        MagicActivity a = open();
        String pkg = a.getPackageName();
        String[] answers = {
                "{\"status\":1,\"adsFlag\":1,\"updateInfo\":{\"updateType\":1,\"versionCode\":99,\"message\":\"\"}}",
                "{\"status\":2,\"adsFlag\":0,\"updateInfo\":{\"updateType\":1,\"versionCode\":1,\"message\":\"\"}}",
                "{\"status\":3}"};
        // A null message means that answer must show no dialog.
        String[] messages = {a.getString(R.string.app_update_msg), null, a.getString(R.string.no_service_available)};
        // Each pair is the expected (ads disabled, service unavailable) stored after the answer
        // with the same index.
        boolean[][] flags = {{true, false}, {false, false}, {false, true}};
        for (int i = 0; i < answers.length; i++) {
            // Resetting the dialogs makes getLatestDialog return null unless this broadcast shows
            // one.
            ShadowDialog.reset();
            // A local broadcast with action <package>.UPDATE_ACTION carries the JSON answer under
            // <package>.SPLASH_DATA.
            LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent(pkg + ".UPDATE_ACTION").putExtra(pkg + ".SPLASH_DATA", answers[i]));
            idle();
            assertEquals(flags[i][0], AppUtils.getBoolean(a, Constants.PREF_ADS_DISABLED, false));
            assertEquals(flags[i][1], AppUtils.getBoolean(a, Constants.PREF_SERVICE_UNAVAILABLE, false));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (messages[i] == null) {
                assertNull(dialog);
            } else {
                assertEquals(messages[i], ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            }
        }
    }
}
