package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two, through its translation and
 * scale. Every event is passed on to the OnTouchEventListener first.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10f;

    private OnTouchEventListener listener;
    private float startX, startY, startSpread;

    public MultiTouchListener(OnTouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (listener != null) {
            listener.onTouchEvent(view, event);
        }
        int action = event.getActionMasked();
        // The pointer going up is left out, so the gesture goes on from the fingers still down.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        if (count == 0) {
            return true;
        }
        x /= count;
        y /= count;
        // Points are in the view's own coordinates, which move and scale with it, so the start
        // point and spread are kept until the fingers change: the finger stays on the same spot.
        if (action == MotionEvent.ACTION_MOVE) {
            float[] delta = {x - startX, y - startY};
            view.getMatrix().mapVectors(delta);
            view.setTranslationX(view.getTranslationX() + delta[0]);
            view.setTranslationY(view.getTranslationY() + delta[1]);
            if (count > 1 && startSpread > 0) {
                float scale = view.getScaleX() * spread(event, skip) / startSpread;
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP) {
            startX = x;
            startY = y;
            startSpread = count > 1 ? spread(event, skip) : 0;
        }
        return true;
    }

    private static float spread(MotionEvent event, int skip) {
        int first = skip == 0 ? 1 : 0;
        int second = skip == first + 1 ? first + 2 : first + 1;
        return (float) Math.hypot(event.getX(first) - event.getX(second), event.getY(first) - event.getY(second));
    }
}
