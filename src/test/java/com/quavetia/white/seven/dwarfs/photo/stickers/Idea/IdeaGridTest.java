/*
 * Opens the idea grid for a category passed as the url_path extra and checks each of its six cells
 * against the image files served for that category. Since images load in the background, each cell
 * is polled until its colour matches. Paging is driven by clicking next and previous, and a tapped
 * frame's intent is read back from the shadow activity. One test runs with no active network.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Idea;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class IdeaGridTest extends AppTestBase {
    /**
     * Cells in page order: cell k of a page starting at first shows image first + k.
     */
    private static final int[] CELLS = {R.id.image01, R.id.image02, R.id.image03, R.id.image04, R.id.image05, R.id.image06};
    private ideaGrid grid;

    /** Waits until the view shows the idea server's image n of the category (its solid colour). */
    static void waitForImage(ImageView view, String category, int n) throws Exception {
        // The path is relative, so the working directory must contain the stubs folder; the file
        // pattern "1 (n).jpg" matches the URL prefix the grid hands on, where %20 is the encoded
        // space.
        int served = BitmapFactory.decodeFile("stubs/server/data/images.example/idea/" + category + "/1 (" + n + ").jpg").getPixel(5, 5);
        waitUntil(() -> {
            if (view.getDrawable() == null) return false;
            // Drawing the drawable into a bitmap of the view's size checks what was loaded
            // regardless of the view's scale type.
            Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.getDrawable().setBounds(0, 0, shown.getWidth(), shown.getHeight());
            view.getDrawable().draw(new Canvas(shown));
            // RGB_565 keeps 5 bits of red and blue (steps of 8) and 6 of green (steps of 4), so
            // differences up to 8 pass; alpha 255 requires an opaque image.
            int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            // Glide keeps photos in RGB_565, so the channels may drop a few steps.
            return Color.alpha(c) == 255 && Math.abs(Color.red(c) - Color.red(served)) < 9
                    && Math.abs(Color.green(c) - Color.green(served)) < 9 && Math.abs(Color.blue(c) - Color.blue(served)) < 9;
        });
    }

    private void open(String category) {
        grid = start(ideaGrid.class, new Intent(app, ideaGrid.class).putExtra("url_path", category));
    }

    private void assertPage(String category, int first) throws Exception {
        for (int k = 0; k < 6; k++) waitForImage(grid.findViewById(CELLS[k]), category, first + k);
    }

    private void click(int id) {
        grid.findViewById(id).performClick();
        idle();
    }

    private int tappedPosition(int cell) {
        click(cell);
        // getNextStartedActivity removes the intent it returns, so each call sees only this
        // click's intent; -1 means the extra was missing.
        return shadowOf(grid).getNextStartedActivity().getIntExtra("imgposition", -1);
    }

    @Test
    public void showsSixServerImagesAPageAndOpensTheTappedOne() throws Exception {
        StubServer.start();
        open("love");
        assertPage("love", 1);
        click(R.id.frm_next);
        assertPage("love", 7);

        // On the page starting at 7, the third frame holds image 7 + 2 = 9.
        click(R.id.frmImage03);
        Intent wall = shadowOf(grid).getNextStartedActivity();
        assertEquals(IdeaWall.class.getName(), wall.getComponent().getClassName());
        assertEquals(9, wall.getIntExtra("imgposition", 0));
        assertEquals("http://images.example/idea/love/1%20(", wall.getStringExtra("imgurl_name"));
    }

    @Test
    public void pagesWrapAroundTheCategory() throws Exception {
        StubServer.start();
        open("Hindi");
        assertPage("Hindi", 1);
        click(R.id.frm_previous);
        // Previous from the first page wraps to the page starting at 55; two steps back from 1
        // reach 49, whose first and sixth frames hold 49 and 54.
        assertPage("Hindi", 55);
        click(R.id.frm_next);
        assertPage("Hindi", 1);
        click(R.id.frm_previous);
        click(R.id.frm_previous);
        assertEquals(49, tappedPosition(R.id.frmImage01));
        assertEquals(54, tappedPosition(R.id.frmImage06));
    }

    @Test
    public void withoutNetworkShowsTheConnectionDialogAndLoadsNothing() {
        // Set before the activity starts, so it sees no connection during start-up.
        setNetwork(false);
        open("love");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.connection_not_available), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        for (int cell : CELLS) assertNull(((ImageView) grid.findViewById(cell)).getDrawable());
    }
}
