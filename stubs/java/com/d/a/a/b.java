// Stand-in for the colour-picker library's dialog builder (com.d.a.a.b). The dialog shows rows
// of swatches (density hues, then white and black), an optional preview and an optional hex
// field (#RRGGBB or #AARRGGBB); it has no wheel and no alpha or lightness slider, so those
// settings are accepted and change nothing.
package com.d.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.d.a.c_2;
import com.d.a.d;
import com.d.a.e;

public class b {

    private static final int SWATCHES_PER_ROW = 6;

    private final Context context;
    private String title;
    private int selectedColor = Color.WHITE;
    private int density = 8;
    private boolean showColorEdit;
    private boolean showPreview;
    private int editTextColor = Color.BLACK;
    private d colorChangedListener;
    private e colorSelectedListener;
    private String positiveText;
    private a positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private EditText hexField;
    private View preview;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        this.title = title;
        return this;
    }

    public b a(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    public b a(c_2.a wheelType) {
        return this;
    }

    /** Number of hue swatches. */
    public b b(int density) {
        this.density = Math.max(1, density);
        return this;
    }

    public b a(d listener) {
        colorChangedListener = listener;
        return this;
    }

    public b a(e listener) {
        colorSelectedListener = listener;
        return this;
    }

    public b a(String text, a listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Alpha slider: not in this stand-in. */
    public b a(boolean show) {
        return this;
    }

    /** Lightness slider: not in this stand-in. */
    public b c(boolean show) {
        return this;
    }

    /** Hex field. */
    public b b(boolean show) {
        showColorEdit = show;
        return this;
    }

    /** Preview of the picked colour. */
    public b d(boolean show) {
        showPreview = show;
        return this;
    }

    /** Text colour of the hex field. */
    public b c(int color) {
        editTextColor = color;
        return this;
    }

    public AlertDialog a() {
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        int[] swatches = new int[density + 2];
        for (int i = 0; i < density; i++) {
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
                        colorSelectedListener.a(color);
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
                        positiveListener.a(dialog, selectedColor, new Integer[]{selectedColor});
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
            colorChangedListener.a(color);
        }
    }
}
