// Stand-in for the colour-picker library's colour-changed listener (com.d.a.d): a(colour) is
// called each time the picked colour changes.
package com.d.a;

public interface d {

    void a(int color);
}
