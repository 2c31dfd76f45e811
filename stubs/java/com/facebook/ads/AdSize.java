// Stand-in for the Facebook Audience Network banner size the app picks (c). The stand-in
// banner shows nothing, so the size carries no dimensions.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize c = new AdSize();

    private AdSize() {
    }
}
