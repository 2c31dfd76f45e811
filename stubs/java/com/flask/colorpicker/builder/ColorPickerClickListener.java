// Stand-in for the colour-picker library's dialog button listener: the OK button hands over the
// dialog, the chosen colour and the list of colours picked.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
