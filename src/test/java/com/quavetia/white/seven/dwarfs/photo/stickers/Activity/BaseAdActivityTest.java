/*
 * Robolectric tests of the ads shared by activities, run on MyWorksActivity and steered by keys in
 * the default SharedPreferences and by AppTestBase's network state. Delays are checked by
 * advancing the main looper's clock instead of waiting.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads around every screen, on the My works screen as the home screen opens it. */
public class BaseAdActivityTest extends AppTestBase {

    /**
     * Values are written with commit, so they are stored before the activity reads them.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        grantStorage();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private MyWorksActivity works() {
        return start(MyWorksActivity.class, new Intent(app, MyWorksActivity.class));
    }

    private static void later(long millis) {
        // Advances the main looper's clock by millis, running whatever was posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerFallsBackOnceToTheOtherNetwork() {
        prefs.edit().putBoolean("reload_ad_view", true).commit();
        Class<?>[] fallbacks = {com.facebook.ads.AdView.class, com.google.android.gms.ads.AdView.class};
        for (int adType = 1; adType <= 2; adType++) {
            prefs.edit().putInt("ad_type", adType).commit();
            ViewGroup banner = works().findViewById(R.id.adLayout);
            // For each ad type the banner starts empty, holds the other network's view after 1.5
            // s, and 6 s later still holds that same view, so it falls back only once.
            assertEquals(0, banner.getChildCount());
            later(1500);
            View shown = banner.getChildAt(0);
            assertEquals(fallbacks[adType - 1], shown.getClass());
            later(6000);
            assertEquals(1, banner.getChildCount());
            assertSame(shown, banner.getChildAt(0));
        }
    }

    @Test
    public void everyThirdInterstitialChanceLoadsOneBehindThePleaseWaitDialog() {
        prefs.edit().putBoolean("show_progress", true).commit();
        MyWorksActivity works = works();
        // The first chance shows nothing and the second shows a ProgressDialog that closes when
        // idle; of the next three, only one adds a dialog.
        works.tryShowInterstitial();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        works.tryShowInterstitial();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        idle();
        assertFalse(wait.isShowing());
        for (int i = 0; i < 3; i++) works.tryShowInterstitial();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // Navigation counts its interstitial chances and still opens the screen.
        prefs.edit().putBoolean("show_progress", false).commit();
        Intent next = new Intent(app, SplashActivity.class);
        // Three navigations count three attempts, and the screen still opens with the same intent.
        for (int i = 0; i < 3; i++) works.startActivityWithAd(works, next, 5);
        assertEquals(3, prefs.getInt("interstitial_attempts", 0));
        assertEquals(next, shadowOf(works).getNextStartedActivityForResult().intent);
    }

    @Test
    public void gatesStopBannersAndInterstitials() {
        String[] gates = {"ads_disabled", "service_unavailable", "is_paid", "network"};
        for (String gate : gates) {
            // Each gate is tried alone: prefs are cleared, and the two switches that otherwise
            // allow ads are set again.
            prefs.edit().clear().putBoolean("reload_ad_view", true).putBoolean("show_progress", true).commit();
            if (gate.equals("network")) setNetwork(false);
            else prefs.edit().putBoolean(gate, true).commit();
            // Resets the shown-dialog list so a previous gate's dialogs don't count.
            ShadowDialog.reset();

            MyWorksActivity works = works();
            for (int i = 0; i < 2; i++) works.tryShowInterstitial();
            later(1500);
            // The gate is the assertion message, naming the one that failed.
            assertEquals(gate, 0, ((ViewGroup) works.findViewById(R.id.adLayout)).getChildCount());
            assertTrue(gate, ShadowDialog.getShownDialogs().isEmpty());

            prefs.edit().putBoolean("show_progress", false).commit();
            works.startActivityWithAd(works, new Intent(app, SplashActivity.class), 5);
            // With a gate on, navigation is not counted but still starts the next screen.
            assertEquals(gate, 0, prefs.getInt("interstitial_attempts", 0));
            assertTrue(gate, shadowOf(works).getNextStartedActivityForResult() != null);
        }
    }

    @Test
    public void loadedBannerHidesForAWhileOnEveryThirdRotation() {
        // With the network off, only rotateAd changes the banner's visibility.
        setNetwork(false);
        MyWorksActivity works = works();
        View banner = works.findViewById(R.id.adLayout);
        banner.setVisibility(View.VISIBLE);
        works.adLoaded = true; // as after a banner has loaded: the stand-ins never load one
        // Two rotations leave the banner visible; the third hides it, and it returns within 3 s.
        works.rotateAd();
        works.rotateAd();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        works.rotateAd();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        later(3000);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
