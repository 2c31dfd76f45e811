// Stand-in for the colour-picker library's colour-changed listener: onColorChanged is called each
// time the picked colour changes.
package com.flask.colorpicker;

public interface OnColorChangedListener {

    void onColorChanged(int selectedColor);
}
