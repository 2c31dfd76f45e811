// Stand-in for the Google Mobile Ads banner sizes the app picks (a: smart banner, g: fixed
// banner). The stand-in banner shows nothing, so the sizes carry no dimensions.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize a = new AdSize();
    public static final AdSize g = new AdSize();

    private AdSize() {
    }
}
