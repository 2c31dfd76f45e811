// Stand-in for the colour-picker library's dialog button listener (com.d.a.a.a): the OK button
// hands over the dialog, the chosen colour and the list of colours picked.
package com.d.a.a;

import android.content.DialogInterface;

public interface a {

    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
