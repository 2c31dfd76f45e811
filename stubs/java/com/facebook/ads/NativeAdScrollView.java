// Stand-in for the Facebook Audience Network native ad scroll view. It shows nothing (an empty
// FrameLayout); the stand-in ads manager never loads, so the app never builds one.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdScrollView extends FrameLayout {

    public NativeAdScrollView(Context context, NativeAdsManager adsManager, NativeAdView.Type type) {
        super(context);
    }
}
