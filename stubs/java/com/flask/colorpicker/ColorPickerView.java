// Stand-in for the colour-picker library's picker view; only its wheel-type enum is used. The
// stand-in dialog (builder.ColorPickerDialogBuilder) shows swatches for every wheel type.
package com.flask.colorpicker;

public final class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private ColorPickerView() {
    }
}
