/*
 * Robolectric tests for the full-screen viewer of saved works. Works are saved through
 * MyWorksActivityTest's helpers, each in its own colour, so waitForWork can tell which work is
 * shown from a single pixel. The viewer is opened in two ways. From My works, the intent that a
 * slot tap starts is replayed as is, so its extras arrive unchanged. From the editor, a file path
 * is passed under "image_uri". The tests cover paging, set-as-wallpaper, the share dialog,
 * deleting and the failure cases.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.quavetia.white.seven.dwarfs.photo.stickers.Activity.MyWorksActivityTest.saveWork;
import static com.quavetia.white.seven.dwarfs.photo.stickers.Activity.MyWorksActivityTest.waitForWork;
import static com.quavetia.white.seven.dwarfs.photo.stickers.Activity.MyWorksActivityTest.work;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ImageViewsActivityTest extends AppTestBase {
    private ImageViewsActivity viewer;

    /**
     * Storage is granted before saving, so the viewer can list the works. Works are numbered 1 to
     * count, and a higher number has a newer modification time.
     */
    private void saveWorks(int count) throws Exception {
        grantStorage();
        for (int n = 1; n <= count; n++) saveWork(n);
    }

    /** Opens the viewer the way My works does when a slot is tapped. */
    private void openFromMyWorks(int slot) {
        MyWorksActivity works = start(MyWorksActivity.class, new Intent(app, MyWorksActivity.class));
        works.findViewById(slot).performClick();
        // The viewer is started with exactly the intent My works started, so it gets the same
        // extras a real tap would send.
        viewer = start(ImageViewsActivity.class, shadowOf(works).getNextStartedActivity());
    }

    /** Opens the viewer the way the editor does after saving. */
    private void openFromEditor(File saved) {
        viewer = start(ImageViewsActivity.class, new Intent(app, ImageViewsActivity.class).putExtra("image_uri", saved.getAbsolutePath()));
    }

    private ImageView photo() {
        return viewer.findViewById(R.id.imgFullPhoto);
    }

    private void click(int id) {
        viewer.findViewById(id).performClick();
        idle();
    }

    /**
     * Unwraps a chooser. It checks that the started intent is ACTION_CHOOSER, then returns the
     * wrapped EXTRA_INTENT after checking its action.
     */
    private Intent chosen(String action) {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    private void assertSends(Intent send, File work) throws Exception {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri is read back through the app's own content resolver and must yield the
        // file's exact bytes.
        assertArrayEquals(Files.readAllBytes(work.toPath()), app.getContentResolver().openInputStream(stream).readAllBytes());
    }

    @Test
    public void showsTheTappedWorkAndPagesThroughTheSavedOnes() throws Exception {
        saveWorks(3);
        openFromMyWorks(R.id.image02);
        waitForWork(photo(), 2);
        click(R.id.frm_next);
        // Works are listed newest first (3, 2, 1), so "next" steps from work 2 to the older work
        // 1.
        waitForWork(photo(), 1);
        click(R.id.frm_next);
        // At the last work "next" does nothing, so work 1 stays on screen.
        waitForWork(photo(), 1);
        click(R.id.frm_previous);
        click(R.id.frm_previous);
        // Two steps back from work 1 reach work 3, the first in the list.
        waitForWork(photo(), 3);

        viewer = start(ImageViewsActivity.class, new Intent(app, ImageViewsActivity.class).putExtra("start", "1"));
        // "start" is a zero-based index into the newest-first list, so "1" is work 2.
        waitForWork(photo(), 2);
    }

    @Test
    public void opensOnTheFileTheEditorSaved() throws Exception {
        saveWorks(3);
        openFromEditor(work(2));
        waitForWork(photo(), 2);
        click(R.id.frm_next);
        waitForWork(photo(), 1);
    }

    /** FileProvider keeps the storage roots of the first test in this JVM; each test has its own. */
    @Test
    public void setAsAndShareOfferTheWorkToOtherApps() throws Exception {
        saveWorks(1);
        File work = work(1);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // A package named com.whatsapp is installed in the shadow package manager, and the test
        // then expects the dialog's share_whatup button to target it.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        openFromMyWorks(R.id.image01);
        waitForWork(photo(), 1);

        click(R.id.frmSetAsWallpaper);
        assertEquals(Uri.fromFile(work), chosen(Intent.ACTION_ATTACH_DATA).getData());

        click(R.id.frmShare);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int button : new int[]{R.id.share_facebook, R.id.share_instagram, R.id.share_gplus, R.id.share_twitter}) {
            // Each of these four share buttons is expected to be hidden, while share_other stays
            // visible.
            assertEquals(View.GONE, dialog.findViewById(button).getVisibility());
        }
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_other).getVisibility());
        dialog.findViewById(R.id.share_whatup).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertSends(send, work);
        // After a share is started, the dialog has been dismissed.
        assertFalse(dialog.isShowing());

        click(R.id.frmShare);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_other).performClick();
        assertSends(chosen(Intent.ACTION_SEND), work);
    }

    @Test
    public void deleteRemovesTheWorkAndShowsItsNeighbourOrCloses() throws Exception {
        saveWorks(3);
        openFromMyWorks(R.id.image01);
        waitForWork(photo(), 3);
        click(R.id.frmDownload); // the first: the one that followed it shows
        assertFalse(work(3).exists());
        // Deleting the last work in the list (work 1) next shows the one before it, work 2.
        waitForWork(photo(), 2);
        click(R.id.frm_next);
        waitForWork(photo(), 1);
        click(R.id.frmDownload);
        assertFalse(work(1).exists());
        waitForWork(photo(), 2);
        click(R.id.frmDownload);
        assertFalse(work(2).exists());
        // Deleting the only remaining work closes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void withoutPermissionOrFileNothingIsDeletedAndTheUserIsTold() throws Exception {
        File work = saveWork(1);
        openFromEditor(work);
        waitForWork(photo(), 1);
        click(R.id.frmDownload);
        assertTrue(work.exists());
        // Without the storage grant, delete leaves the file in place and asks for the permission
        // instead.
        assertNotNull(shadowOf(viewer).getLastRequestedPermission());

        openFromEditor(new File(work.getParentFile(), "gone.png"));
        // A path to a file that does not exist ends in the "fail to load" toast, which may appear
        // after asynchronous loading.
        waitUntil(() -> viewer.getString(R.string.Fail_to_load_image).equals(ShadowToast.getTextOfLatestToast()));
    }
}
