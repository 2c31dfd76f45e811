/*
 * Robolectric tests for the exit screen, each starting it with a plain intent. The first test
 * serves a feed from StubServer and waits for a grid of six tiles in three columns. It checks that
 * a tile opens its store page, that back keeps the screen open, that No starts SplashActivity and
 * that Yes finishes. The second test turns the network off and expects only a toast and an empty
 * grid.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exit screen, opened as the home screen's back press opens it. */
public class ExitMoreAppTest extends AppTestBase {

    @Test
    public void listsTheExitFeedAndAnswersYesNoAndBack() throws Exception {
        StubServer.start();
        ExitMoreApp exit = start(ExitMoreApp.class, new Intent(app, ExitMoreApp.class));
        final RecyclerView grid = exit.findViewById(R.id.recyclerView);
        // The grid is filled asynchronously from the stub feed. The test polls until the adapter
        // is set and all six tiles are laid out, because reading child 4 earlier would fail.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 6);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        assertEquals("Sample Blur", ((TextView) grid.getChildAt(4).findViewById(R.id.title)).getText().toString());
        grid.getChildAt(4).performClick();
        // Tapping a tile starts an ACTION_VIEW intent on the Play Store details page of that
        // entry's package. Here the fifth tile leads to the package ending in app5.
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sample.app5", store.getDataString());

        exit.onBackPressed();
        // Back only offers the Yes/No choice, so the activity is still running until one of the
        // two is tapped.
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.tvNo).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void withoutNetworkToastsAndListsNothing() {
        setNetwork(false);
        ExitMoreApp exit = start(ExitMoreApp.class, new Intent(app, ExitMoreApp.class));
        assertEquals("Please cheked your internet connection!!", ShadowToast.getTextOfLatestToast());
        // Without a network no adapter is ever set, so the grid shows nothing.
        assertNull(((RecyclerView) exit.findViewById(R.id.recyclerView)).getAdapter());
    }
}
