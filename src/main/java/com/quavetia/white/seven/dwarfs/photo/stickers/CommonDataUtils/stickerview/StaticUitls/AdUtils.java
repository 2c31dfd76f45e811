package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * One banner for the whole app: created and loaded on first use, handed to a screen's ad layout
 * once loaded, and paused, resumed or released with the screens.
 */
public class AdUtils {
    private static AdView adView;
    private static boolean adLoaded;
    private static boolean adLoading;

    /**
     * The cached banner, taken out of the layout of the screen that showed it before.
     */
    public static View createAdView(Context context) {
        preloadAd(context);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    /**
     * Creates the banner when there is none and requests an ad unless one is loaded or loading.
     */
    public static void preloadAd(Context context) {
        try {
            if (adView == null) {
                adView = new AdView(context.getApplicationContext());
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adLoaded = true;
                        adLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adLoaded = false;
                        adLoading = false;
                    }
                });
            }
            if (!adLoaded && !adLoading) {
                adLoading = true;
                adView.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static boolean isAdConfigured(Context context) {
        return adView != null;
    }

    public static boolean isAdLoaded(Context context) {
        return adView != null && adLoaded;
    }

    public static void pauseAds(Context context) {
        if (adView != null) adView.pause();
    }

    public static void resumeAds(Context context) {
        if (adView != null) adView.resume();
    }

    public static void clearAds(Context context) {
        try {
            if (adView != null) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.destroy();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        adView = null;
        adLoaded = false;
        adLoading = false;
    }

    public static void releaseResources(Context context) {
        clearAds(context);
    }
}
