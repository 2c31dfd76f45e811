// Stand-in for the Facebook Audience Network native ad media-cache setting, under the
// one-letter names the app knows it by (m.b.e is the flag the app loads with).
package com.facebook.ads;

public final class m {

    public enum b {
        e
    }

    private m() {
    }
}
