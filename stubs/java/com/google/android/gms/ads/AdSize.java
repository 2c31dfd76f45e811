// Stand-in for the Google Mobile Ads banner sizes the app picks. The stand-in banner shows
// nothing, so the sizes carry no dimensions.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
