// Stand-in for the Facebook Audience Network banner size the app picks. The stand-in
// banner shows nothing, so the size carries no dimensions.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
