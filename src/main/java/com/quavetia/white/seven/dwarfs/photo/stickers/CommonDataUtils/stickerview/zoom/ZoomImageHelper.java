/*
 * Keeps the user's zoom in its own matrix, which refreshDisplay applies after a base placement
 * computed from the drawable's and the view's sizes. A resize or a new scale type therefore
 * recomputes the base while keeping the zoom. The constructor switches the view to MATRIX and
 * registers this helper for touches and layout changes. Nothing here notices a new drawable, so
 * refreshDisplay must be called after one is set, with resetZoom first to drop the old zoom. Each
 * touch event takes the midpoint and spread of the first two pointers and compares them with the
 * previous event's.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoom and drag for an ImageView through its image matrix. The image is first placed by the
 * chosen scale type, and the zoom (1x to 5x) is applied on top of that.
 */
public class ZoomImageHelper implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MAX_ZOOM = 5f;

    private ImageView imageView;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Works in view coordinates and is applied after the base; its x scale is the zoom level, 1
     * after a reset.
     */
    private Matrix zoomMatrix = new Matrix();
    private float lastX, lastY, lastSpread;

    public ZoomImageHelper(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        refreshDisplay();
    }

    public void resetZoom() {
        // Nothing is redrawn here; the reset shows only at the next refreshDisplay.
        zoomMatrix.reset();
    }

    /**
     * Places the current drawable in the view by the scale type, then applies the zoom.
     */
    public void refreshDisplay() {
        Drawable drawable = imageView.getDrawable();
        Matrix matrix = new Matrix();
        // With no drawable, or before layout, the base stays identity and only the zoom applies.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
            // CENTER_INSIDE with an image that fits is only centred: a 200x100 image in 400x400
            // moves by (100, 150). Every other case scales to fit, centred.
            if (scaleType == ImageView.ScaleType.CENTER_INSIDE && src.width() <= dst.width() && src.height() <= dst.height()) {
                matrix.setTranslate((dst.width() - src.width()) / 2, (dst.height() - src.height()) / 2);
            } else {
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        matrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in size redoes the placement; a move alone does not.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            refreshDisplay();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        boolean two = event.getPointerCount() > 1 && action != MotionEvent.ACTION_POINTER_UP;
        // When pointer 0 lifts, pointer 1 is used, so the point stays on a finger that remains
        // down.
        int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float x = two ? (event.getX(0) + event.getX(1)) / 2 : event.getX(index);
        float y = two ? (event.getY(0) + event.getY(1)) / 2 : event.getY(index);
        float spread = two ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        if (action == MotionEvent.ACTION_MOVE) {
            if (two && lastSpread > 0) {
                float zoom = getZoom();
                // Example: zoom 4 with the spread going from 100 to 150 asks for 6, which is
                // clamped to 5, so factor = 1.25.
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * spread / lastSpread)) / zoom;
                zoomMatrix.postScale(factor, factor, x, y);
            }
            // Dragging is only for a zoomed image; back at 1x it returns to its place.
            if (getZoom() > 1f) {
                zoomMatrix.postTranslate(x - lastX, y - lastY);
            } else {
                zoomMatrix.reset();
            }
            refreshDisplay();
        }
        // Stored on every event, so a change in finger count starts from fresh values instead of
        // jumping.
        lastX = x;
        lastY = y;
        lastSpread = spread;
        return true;
    }

    private float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // MSCALE_X is the zoom because zoomMatrix is only ever scaled and translated, never
        // turned.
        return values[Matrix.MSCALE_X];
    }
}
