package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of every touch event a MultiTouchListener handles.
 */
public interface OnTouchEventListener {
    void onTouchEvent(View view, MotionEvent event);
}
