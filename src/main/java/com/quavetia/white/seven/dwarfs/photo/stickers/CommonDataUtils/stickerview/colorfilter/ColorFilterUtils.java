package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.colorfilter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour matrix filters for the adjustment bars. The single-value ones take -100..100, where 0
 * leaves the pixels unchanged.
 */
public class ColorFilterUtils {

    /**
     * Adds value to each of R, G and B (on the 0..255 scale).
     */
    public static ColorFilter adjustBrightness(int value) {
        return scaleAndShift(1f, 1f, 1f, value);
    }

    /**
     * Stretches (value > 0) or flattens (value < 0) the channels around mid grey 128. -100 gives
     * plain grey, 100 doubles the contrast.
     */
    public static ColorFilter adjustContrast(int value) {
        float scale = (100f + value) / 100f;
        return scaleAndShift(scale, scale, scale, 128f * (1f - scale));
    }

    /**
     * -100 gives grey scale, 100 doubles the saturation.
     */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation((100f + value) / 100f);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * One photographic stop each way: 100 doubles the channels, -100 halves them.
     */
    public static ColorFilter adjustExposure(float value) {
        float scale = (float) Math.pow(2, value / 100f);
        return scaleAndShift(scale, scale, scale, 0f);
    }

    /**
     * Turns the hue around the grey axis keeping luminance; -100..100 spans -180..180 degrees.
     */
    public static ColorFilter adjustHue(float value) {
        double angle = Math.toRadians(Math.max(-100f, Math.min(100f, value)) * 1.8f);
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrixColorFilter(new float[]{
                lr + c * (1 - lr) - s * lr, lg - c * lg - s * lg, lb - c * lb + s * (1 - lb), 0, 0,
                lr - c * lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb - c * lb - s * 0.283f, 0, 0,
                lr - c * lr - s * (1 - lr), lg - c * lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Multiplies each channel by the given colour's share of 255, so white leaves the pixels
     * unchanged and a warm or cool colour tints them.
     */
    public static ColorFilter adjustColor(int red, int green, int blue) {
        return scaleAndShift(red / 255f, green / 255f, blue / 255f, 0f);
    }

    private static ColorFilter scaleAndShift(float r, float g, float b, float shift) {
        return new ColorMatrixColorFilter(new float[]{
                r, 0, 0, 0, shift,
                0, g, 0, 0, shift,
                0, 0, b, 0, shift,
                0, 0, 0, 1, 0});
    }
}
