/*
 * Opens the full-image screen at a position in the love category and walks through its images with
 * next and previous. Downloads land in Pictures/Mickey_Mouse. A visible delete button marks a
 * finished download; delete then removes the file and brings the download button back. Set-as and
 * share are checked through the chooser intents they start, and two tests cover a failing image
 * and a missing network.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Idea;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class IdeaWallTest extends AppTestBase {
    private IdeaWall wall;

    private static File saved() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mickey_Mouse");
    }

    private void open(int position) {
        wall = start(IdeaWall.class, new Intent(app, IdeaWall.class).putExtra("imgposition", position)
                .putExtra("imgurl_name", "http://images.example/idea/love/1%20("));
    }

    private void click(int id) {
        wall.findViewById(id).performClick();
        idle();
    }

    /** Taps a download button and returns the one file it wrote to the saved folder. */
    private File download(int id) throws Exception {
        click(id);
        // The delete button appearing marks a finished download; waitUntil gives up after 500
        // rounds of at least 20 ms, about ten seconds.
        waitUntil(() -> wall.findViewById(R.id.frmdelete).getVisibility() == View.VISIBLE);
        File[] files = saved().listFiles();
        // Exactly one file is expected, so a test that downloads twice must delete in between.
        assertEquals(1, files.length);
        return files[0];
    }

    private Intent chosen(String action) {
        Intent chooser = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real request under EXTRA_INTENT.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    @Test
    public void showsOneImageAndDownloadsItToTheSavedFolder() throws Exception {
        StubServer.start();
        open(2);
        IdeaGridTest.waitForImage(wall.findViewById(R.id.imgFullPhoto), "love", 2);
        // Next and previous step one image at a time: 2 to 3, then back twice to 1.
        click(R.id.img_next);
        IdeaGridTest.waitForImage(wall.findViewById(R.id.imgFullPhoto), "love", 3);
        click(R.id.img_previous);
        click(R.id.img_previous);
        IdeaGridTest.waitForImage(wall.findViewById(R.id.imgFullPhoto), "love", 1);
        click(R.id.img_previous); // wraps to the category's last, 90 for love
        IdeaGridTest.waitForImage(wall.findViewById(R.id.imgFullPhoto), "love", 90);
        click(R.id.img_next);
        IdeaGridTest.waitForImage(wall.findViewById(R.id.imgFullPhoto), "love", 1);

        File saved = download(R.id.frmDownload);
        // Byte-for-byte equality shows the file is saved as served, not re-encoded.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/images.example/idea/love/1 (1).jpg")), Files.readAllBytes(saved.toPath()));
        assertTrue(saved.getName().endsWith("_01.jpg"));
        assertEquals(app.getString(R.string.Downloaded_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, wall.findViewById(R.id.frmDownload).getVisibility());

        click(R.id.frmdelete);
        assertFalse(saved.exists());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.frmDownload).getVisibility());
        assertEquals(app.getString(R.string.Deleted_successfully), ShadowToast.getTextOfLatestToast());
    }

    /** FileProvider keeps the storage roots of the first test in this JVM; each test has its own. */
    @Test
    public void setAsAndShareHandTheDownloadToOtherApps() throws Exception {
        StubServer.start();
        open(4);
        // Set-as downloads first and then offers the file as a file Uri through an ATTACH_DATA
        // chooser.
        File saved = download(R.id.frmSetAsWallpaper);
        assertEquals(Uri.fromFile(saved), chosen(Intent.ACTION_ATTACH_DATA).getData());
        // Deleting first leaves the folder empty, so the next download finds exactly one file.
        click(R.id.frmdelete);

        saved = download(R.id.action_bar_icon_downloand);
        Uri shared = chosen(Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the shared Uri back through the content resolver proves it resolves to the saved
        // file, which relies on FileProvider roots matching this test's storage.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), app.getContentResolver().openInputStream(shared).readAllBytes());
    }

    @Test
    public void aFailedDownloadSaysSoAndHandsNothingOn() throws Exception {
        StubServer.start();
        open(50); // the stand-in serves no image 50
        click(R.id.frmSetAsWallpaper);
        // The failure toast is the only completion signal here; afterwards the folder exists but
        // is empty, and no chooser was started.
        waitUntil(() -> app.getString(R.string.Fail_to_load_image).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, wall.findViewById(R.id.frmdelete).getVisibility());
        assertNull(shadowOf(wall).getNextStartedActivity());
        assertEquals(0, saved().list().length);
    }

    @Test
    public void withoutNetworkShowsTheConnectionDialogAndDownloadsNothing() {
        setNetwork(false);
        open(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.frmDownload);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // list() returns null because the folder was never created, unlike the failed download,
        // where it exists but is empty.
        assertNull(saved().list());
    }
}
