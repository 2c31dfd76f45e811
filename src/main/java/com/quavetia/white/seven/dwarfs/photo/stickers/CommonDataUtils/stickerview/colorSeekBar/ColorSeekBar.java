/*
 * Draws a horizontal gradient bar with a circular thumb and maps touches to an integer position
 * 0..100. Touches and setColorBarPosition both clamp and store the position, redraw, and pass the
 * listener the position, the nearest colour index and the blended colour from getColor. onDraw
 * fills the thumb with that same getColor, so the thumb matches what the listener receives. The
 * bar's ends are inset by the thumb radius, so the thumb never leaves the view.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar with a thumb, positions 0..100. The colours run from cool blue through white in
 * the middle (50) to warm orange, so the bar can tint an image cooler or warmer.
 */
public class ColorSeekBar extends View {
    private static final int MAX_POSITION = 100;
    private static final int[] COLORS = {0xFF80B0FF, Color.WHITE, 0xFFFFB060};

    private OnColorChangeListener listener;
    /**
     * The thumb starts at 50, on white, without notifying any listener.
     */
    private int position = MAX_POSITION / 2;
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;
    private float barHeight;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 6 * density;
        thumbPaint.setStrokeWidth(2 * density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb (clamped to 0..100) and reports the colour there.
     */
    public void setColorBarPosition(int value) {
        position = Math.max(0, Math.min(MAX_POSITION, value));
        invalidate();
        if (listener != null) {
            listener.onColorChange(position, getColorIndex(), getColor());
        }
    }

    /**
     * The colour under the thumb, blended between the two nearest colours of the bar.
     */
    public int getColor() {
        // The position is scaled onto the colour indices. Position 75 gives at = 1.5, so index 1
        // and f = 0.5: halfway from white to orange.
        float at = position * (COLORS.length - 1) / (float) MAX_POSITION;
        // At position 100, at is 2.0; clamping the index to 1 keeps index + 1 in range and gives f
        // = 1.0, exactly the last colour.
        int index = Math.min(COLORS.length - 2, (int) at);
        float f = at - index;
        int from = COLORS[index], to = COLORS[index + 1];
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    /**
     * Index of the bar colour the thumb is nearest to.
     */
    private int getColorIndex() {
        // Position 25 gives 0.5, which rounds to 1; position 24 gives 0.48, which rounds to 0.
        return Math.round(position * (COLORS.length - 1) / (float) MAX_POSITION);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb diameter plus its outline and padding; the width takes what
        // the parent offers.
        int height = (int) (2 * thumbRadius + thumbPaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The shader is rebuilt on every draw, so the gradient always spans the current width.
        barPaint.setShader(new LinearGradient(left, 0, right, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(left, centerY - barHeight / 2, right, centerY + barHeight / 2), barHeight / 2, barHeight / 2, barPaint);
        // Position 50 puts the thumb at the midpoint between the inset ends.
        float thumbX = left + (right - left) * position / MAX_POSITION;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over a horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float left = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingRight() - thumbRadius - left;
        // Before layout the width is not positive, so the event is consumed without moving the
        // thumb.
        if (width > 0) {
            // A touch left of the bar gives a negative value and one past the right end gives more
            // than 100; both are clamped by setColorBarPosition. The listener fires on every
            // event, even when the position is unchanged.
            setColorBarPosition(Math.round((event.getX() - left) * MAX_POSITION / width));
        }
        return true;
    }

    public interface OnColorChangeListener {
        /**
         * @param progressPosition thumb position 0..100
         * @param colorPosition    index of the bar colour nearest the thumb
         * @param color            the colour under the thumb
         */
        void onColorChange(int progressPosition, int colorPosition, int color);
    }
}
