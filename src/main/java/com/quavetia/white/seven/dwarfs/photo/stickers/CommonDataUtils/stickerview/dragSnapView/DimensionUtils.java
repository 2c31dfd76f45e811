package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.dragSnapView;

import android.content.Context;

/**
 * Utility class to help with screen dimension
 */

public class DimensionUtils {
    /**
     * Adding 0.5 rounds to nearest: 30dp at density 2.625 is 78.75, giving 79px.
     */
    public static int dpToPx(Context context,float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
