// Stand-in for the colour-picker library's dialog builder. The dialog shows rows
// of swatches (density hues, then white and black), an optional preview and an optional hex
// field (#RRGGBB or #AARRGGBB); it has no wheel and no alpha or lightness slider, so those
// settings are accepted and change nothing.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds an AlertDialog of tappable swatches (density evenly spaced full-strength hues, then white
 * and black, six per row), with an optional preview strip and hex field beneath. A swatch tap or a
 * parseable typed colour goes through pick, which returns early if the colour is unchanged;
 * otherwise it stores selectedColor, repaints the preview, rewrites the hex field only for taps so
 * typing is not overwritten, and calls the changed listener. The OK button reads selectedColor
 * when pressed.
 */
public class ColorPickerDialogBuilder {

    private static final int SWATCHES_PER_ROW = 6;

    private final Context context;
    private String title;
    private int selectedColor = Color.WHITE;
    private int density = 8;
    private boolean showColorEdit;
    private boolean showPreview;
    private int editTextColor = Color.BLACK;
    private OnColorChangedListener colorChangedListener;
    private OnColorSelectedListener colorSelectedListener;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private EditText hexField;
    private View preview;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /**
     * The wheel type is ignored, unlike the library, whose picker draws the wheel shape it names.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /** Number of hue swatches. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(1, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        colorChangedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Alpha slider: not in this stand-in. */
    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        return this;
    }

    /** Lightness slider: not in this stand-in. */
    public ColorPickerDialogBuilder showLightnessSlider(boolean show) {
        return this;
    }

    /** Hex field. */
    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    /** Preview of the picked colour. */
    public ColorPickerDialogBuilder showColorPreview(boolean show) {
        showPreview = show;
        return this;
    }

    /** Text colour of the hex field. */
    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        editTextColor = color;
        return this;
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        int[] swatches = new int[density + 2];
        for (int i = 0; i < density; i++) {
            // Hue i is 360*i/density degrees: with the default 8, the hues are 0, 45, 90 and so on
            // up to 315.
            swatches[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        swatches[density] = Color.WHITE;
        swatches[density + 1] = Color.BLACK;
        LinearLayout row = null;
        for (int i = 0; i < swatches.length; i++) {
            if (i % SWATCHES_PER_ROW == 0) {
                row = new LinearLayout(context);
                content.addView(row);
            }
            final int color = swatches[i];
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp));
            params.setMargins((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
            row.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(color, true);
                    if (colorSelectedListener != null) {
                        colorSelectedListener.onColorSelected(color);
                    }
                }
            });
        }

        if (showPreview) {
            preview = new View(context);
            preview.setBackgroundColor(selectedColor);
            content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (32 * dp)));
        }
        if (showColorEdit) {
            hexField = new EditText(context);
            hexField.setSingleLine(true);
            hexField.setTextColor(editTextColor);
            hexField.setText(String.format("#%08X", selectedColor));
            hexField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        pick(Color.parseColor(s.toString().trim()), false);
                    } catch (IllegalArgumentException ignored) {
                        // Not a whole colour yet: keep the last one.
                    }
                }
            });
            content.addView(hexField);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(content);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    private void pick(int color, boolean updateHexField) {
        if (color == selectedColor) {
            return;
        }
        selectedColor = color;
        if (preview != null) {
            preview.setBackgroundColor(color);
        }
        if (updateHexField && hexField != null) {
            hexField.setText(String.format("#%08X", color));
        }
        if (colorChangedListener != null) {
            colorChangedListener.onColorChanged(color);
        }
    }
}
