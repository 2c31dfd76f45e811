// Stand-in for the Facebook Audience Network native ad view; only its Type (the view height the
// app asks for) is used.
package com.facebook.ads;

public final class NativeAdView {

    public enum Type {
        HEIGHT_120
    }

    private NativeAdView() {
    }
}
