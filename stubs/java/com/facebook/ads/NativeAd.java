// Stand-in for the Facebook Audience Network native ad; only its media-cache flags are used
// (ALL is the set the app loads with).
package com.facebook.ads;

import java.util.EnumSet;

public final class NativeAd {

    public enum MediaCacheFlag {
        ICON, IMAGE, VIDEO;

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
    }

    private NativeAd() {
    }
}
