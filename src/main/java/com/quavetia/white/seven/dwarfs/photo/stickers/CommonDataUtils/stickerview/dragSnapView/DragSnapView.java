/*
 * Holds one text strip across the full width, which the user drags up and down inside this layout.
 * settextandaddview swaps in a new strip, centred vertically, with a black background of
 * adjustable alpha. A GestureDetector gets every touch. On down it hit-tests the strip, stores it
 * in snappedView and records its top margin in lastTop. Scrolling then moves that margin within
 * the view's height. A long press or double tap on the strip is reported to the SnapListener.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.dragSnapView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class DragSnapView extends RelativeLayout {
    public TextView snappedView;
    /**
     * Strip height in pixels, 30dp from the constructor. At density 3.0 this is (int)(30 * 3 +
     * 0.5) = 90.
     */
    private int snapHeight;
    /**
     * Alpha 0 to 255 of the strip's black background, also saved as the strip's tag.
     */
    private int snapAlpha;
    private SnapListener snapListener;
    private GestureDetector gestureDetector;
    /**
     * The strip's top margin as a float, updated on each scroll step so fractional distances add
     * up without rounding drift.
     */
    private float lastTop;
    private int textSize=19;
    private int textColor=Color.WHITE;
    private Context context;
    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
// Returns the detector's answer, so the touch stream is consumed only when onDown found the strip
// under the finger.
return gestureDetector.onTouchEvent(event);
            }
        });

        gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));


        snapHeight = DimensionUtils.dpToPx(context, 30);
        snapAlpha = 170;

    }

    /**
     * 获取手指点落点的文字
     */
    public TextView findSnappedView(float x, float y) {
        TextView result = null;
        final int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            View c = getChildAt(i);
            if (c instanceof TextView) {
                TextView t = (TextView) c;
                RelativeLayout.LayoutParams params = (LayoutParams) t.getLayoutParams();
                // Hit area is narrowed on the right and extended at the bottom
                RectF child = new RectF(params.leftMargin,
                                        params.topMargin,
                                        params.leftMargin + t.getWidth()-DimensionUtils.dpToPx(getContext(), 10),
                                        params.topMargin + t.getHeight()+DimensionUtils.dpToPx(getContext(), 10)
                );
                if (child.contains(x, y)) {
                    result = t;
                    break;
                }
            }
        }
        return result;
    }
    /**
     * 获取手指点落点文字内容
     * @return
     */
    public String getSnapText() {
        // Returns an empty string rather than null when no strip is selected.
        String result = "";
        if (snappedView != null) {
            result = snappedView.getText().toString();
        }
        return result;
    }

    /**
     * 设置透明度
       */
    public void setSnapAlpha(int alpha) {
        // The value is stored even with no strip, and the next settextandaddview uses it.
        snapAlpha=alpha;
        if (snappedView != null) {
            snappedView.setBackgroundColor(Color.argb(snapAlpha,0,0,0));
            // The tag keeps the alpha on the view so other code can read it back.
            snappedView.setTag(snapAlpha);
            invalidate();
        }
    }
    /**
     * 文字监听
     */
    public void setSnapListener(SnapListener snapListener) {
        this.snapListener = snapListener;
    }
    /**
     * Replaces all children with a single new strip and selects it. The top margin centres it from
     * the current getHeight(). Example: height 600 and snapHeight 90 give (600 - 90) / 2 = 255.
     */
    public void settextandaddview(CharSequence text){

            TextView textView = new TextView(context);
            textView.setText(text);//显示文字
            textView.setTextSize(textSize);
            textView.setTextColor(textColor);
            textView.setBackgroundColor(Color.argb(snapAlpha,0,0,0));//透明
            textView.setGravity(Gravity.CENTER);//默认文字居中
            textView.setSingleLine(true);//文本不遗漏
            textView.setTag(snapAlpha); //背景透明度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,snapHeight); //snapHeight 像素值
            params.topMargin=(getHeight()-snapHeight)/2;//设置头部的外边距
            removeAllViews();
            addView(textView, params);
            snappedView=textView;

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        final DragSnapView owner;

        private GestureListener(DragSnapView owner) {
            this.owner = owner;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch resets the selection. A touch outside the strip clears snappedView
            // and returns false, so later moves in that gesture are not handled.
            owner.snappedView = owner.findSnappedView(e.getX(), e.getY());
            boolean result = (owner.snappedView != null);
            // The drag starts from the strip's current margin. Scroll deltas are applied to this
            // copy.
            if (result) lastTop = ((LayoutParams)owner.snappedView.getLayoutParams()).topMargin;
            return result && snappedView!=null;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (owner.snappedView != null) {//长按事件
                // Only a long press that started on the strip is reported.
                snapListener.onSnapLongPress();
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean result = (owner.snappedView != null);
            if (result) {
                LayoutParams params = (LayoutParams)owner.snappedView.getLayoutParams();
                // distanceY is the previous y minus the current y, so subtracting it moves the
                // strip with the finger. Example: lastTop 255 and distanceY 20 (finger moved up)
                // give 235.
                lastTop = lastTop - distanceY;
                params.topMargin = Math.round(lastTop);
                // The margin is clamped to [0, getHeight() - snapHeight] so the strip stays fully
                // inside the view. lastTop itself is not clamped.
                if(params.topMargin<0)params.topMargin=0;
                if(params.topMargin>getHeight()-snapHeight)
                    params.topMargin=getHeight()-snapHeight;
                owner.snappedView.setLayoutParams(params);
                owner.invalidate();
            }
            return result;
        }
    }

    private class DoubleTapListener implements GestureDetector.OnDoubleTapListener {

        final DragSnapView owner;

        private DoubleTapListener(DragSnapView owner) {
            this.owner = owner;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // A double tap hit-tests again and selects the strip it lands on, or clears the
            // selection on a miss.
            TextView v = owner.findSnappedView(event.getX(), event.getY());
            owner.snappedView = v;
            if (v != null) {
                if (owner.snapListener != null) {
                    //双击事件操作接口
                    owner.snapListener.onSnapDoubleTap(v);//双击获取的TexView视图
                }
            }
            // Returns false, so the detector treats the event as not consumed.
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }
    }

    /**
     * Callbacks for a long press on the selected strip and a double tap on a strip. A double tap
     * passes the strip that was hit.
     */
    public interface SnapListener {
         void onSnapLongPress();
         void onSnapDoubleTap(TextView v);
    }
}
