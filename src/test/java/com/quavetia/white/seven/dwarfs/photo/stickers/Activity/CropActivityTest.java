/*
 * Robolectric tests of CropActivity, which takes a file path in the image_uri extra; the photos
 * come from AppTestBase's writePhoto with a width, height and fill colour. On a 400x200 picture
 * they check the width each ratio gives, that saving writes one PNG to the app's files and a copy
 * under the public Pictures directory before opening the editor, and that failures start nothing
 * and write nothing.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.isseiaoki.simplecropview.CropImageView;
import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CropActivityTest extends AppTestBase {
    private CropActivity open(File photo) {
        return start(CropActivity.class, new Intent(app, CropActivity.class).putExtra("image_uri", photo.getPath()));
    }

    @Test
    public void doneWritesCroppedPngAndItsCopyThenOpensEditor() throws Exception {
        grantStorage();
        final CropActivity a = open(writePhoto(photoFile("wide.png"), 400, 200, 0xFF3366CC));
        // Setting a calling activity makes the screen count as started for a result.
        shadowOf(a).setCallingActivity(new ComponentName(app, SplashActivity.class)); // request 9824
        // 16:9 on a 200-high picture gives 200 * 16 / 9 = 355.5, truncated to 355.
        a.findViewById(R.id.crop_169_btn).performClick();
        a.findViewById(R.id.btn_done).performClick();
        // Saving ends by finishing the activity, so the checks wait for that.
        waitUntil(a::isFinishing);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MagicActivity.class.getName(), next.getComponent().getClassName());
        File copy = new File(next.getStringExtra("image_uri"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mickey_Mouse"),
                copy.getParentFile());
        // Only files named cropped_*.png in the app's files directory count, and there must be
        // exactly one.
        File[] own = a.getFilesDir().listFiles((d, n) -> n.startsWith("cropped_") && n.endsWith(".png"));
        assertEquals(1, own.length);
        // Both files decode to 355x200 with the fill colour, so the copy is the crop and not the
        // source.
        for (File f : new File[]{own[0], copy}) {
            Bitmap b = BitmapFactory.decodeFile(f.getPath());
            assertEquals(355, b.getWidth());
            assertEquals(200, b.getHeight());
            assertEquals(0xFF3366CC, b.getPixel(10, 10));
        }
    }

    @Test
    public void aCropThatCantBeWrittenOpensNothingAndSaysSo() throws Exception {
        grantStorage();
        // A file stands where the copy's folder goes.
        writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mickey_Mouse"), 1, 1, 0);
        CropActivity a = open(writePhoto(photoFile("wide.png"), 400, 200, 0xFF3366CC));
        a.findViewById(R.id.btn_done).performClick();
        waitUntil(a::isFinishing);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(app.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratioButtonsSetTheCropShape() throws Exception {
        grantStorage();
        CropActivity a = open(writePhoto(photoFile("wide.png"), 400, 200, 0xFF3366CC));
        CropImageView crop = a.findViewById(R.id.cropimageview);
        // Starts square: 200x200 on a 200-high picture.
        assertEquals(200, crop.getCroppedBitmap().getWidth()); // starts square
        // Widths for height 200: free keeps all 400, 4:3 gives 266.7, 3:4 gives 150 and 9:16 gives
        // 112.5, each truncated.
        int[][] expected = {{R.id.free_crop_btn, 400}, {R.id.crop_11_btn, 200}, {R.id.crop_43_btn, 266},
                {R.id.crop_169_btn, 355}, {R.id.crop_34_btn, 150}, {R.id.crop_916_btn, 112}};
        for (int[] e : expected) {
            a.findViewById(e[0]).performClick();
            Bitmap b = crop.getCroppedBitmap();
            assertEquals(e[1], b.getWidth());
            assertEquals(200, b.getHeight());
        }
    }

    @Test
    public void missingPathFileOrPermissionLeavesNothingWritten() throws Exception {
        CropActivity none = start(CropActivity.class, new Intent(app, CropActivity.class));
        // With no path the screen finishes at once.
        assertTrue(none.isFinishing());

        ShadowToast.reset();
        CropActivity gone = open(photoFile("missing.png"));
        // A missing file leaves no bitmap to crop and shows the load-failure toast.
        assertNull(((CropImageView) gone.findViewById(R.id.cropimageview)).getCroppedBitmap());
        assertEquals(app.getString(R.string.Fail_to_load_image), ShadowToast.getTextOfLatestToast());

        // Without storage permission, done asks for it and crops nothing.
        CropActivity a = open(writePhoto(photoFile("wide.png"), 400, 200, 0xFF3366CC));
        a.findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        // The permission request is the only thing started.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // The empty files directory shows no crop was written.
        assertEquals(0, a.getFilesDir().list().length);
    }
}
