// Stand-in for the colour-picker library's picker view, known to the app as com.d.a.c_2; only
// its wheel-type enum (a) is used. The stand-in dialog (com.d.a.a.b) shows swatches for every
// wheel type.
package com.d.a;

public final class c_2 {

    public enum a {
        FLOWER
    }

    private c_2() {
    }
}
