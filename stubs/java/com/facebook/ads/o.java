// Stand-in for the Facebook Audience Network native banner view type, under the one-letter
// names the app knows it by (o.a is the view height it asks for).
package com.facebook.ads;

public final class o {

    public enum a {
        HEIGHT_120
    }

    private o() {
    }
}
