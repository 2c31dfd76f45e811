// Stand-in for the colour-picker library's colour-selected listener (com.d.a.e): a(colour) is
// called when a swatch is tapped.
package com.d.a;

public interface e {

    void a(int color);
}
