/*
 * Draws one bitmap through a single matrix that maps bitmap pixels to view coordinates, and
 * placement, hit tests, outline and gestures all read or change that matrix. setBitmap clears the
 * placement, and place waits for a non-zero view size, so onSizeChanged may be the call that
 * finishes it. ACTION_DOWN decides whether a gesture belongs to the delete button, the sticker or
 * the views below. Later events move, scale and turn the sticker about the fingers' midpoint,
 * measured against the previous event's values kept in fields.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One bitmap sticker on a view that covers its parent. The sticker starts centred; one finger
 * drags it, two fingers scale and turn it. In edit mode it is outlined and a delete button sits on
 * its top-left corner. Touches outside the sticker pass through to the views below.
 */
public class StickerView extends View {
    private Bitmap bitmap;
    /**
     * Maps bitmap coordinates to view coordinates; the post* calls below act in view pixels.
     */
    private Matrix matrix = new Matrix();
    /**
     * Set once the first centring is done, so later size changes keep where the user moved the
     * sticker.
     */
    private boolean placed;
    private boolean inEdit;
    private boolean deletePressed;
    private OnStickerOperationListener operationListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float density;
    /**
     * Values from the previous handled event, the base for each move's deltas; a lastSpread of 0
     * means that event had one finger, so there is no scaling or turning.
     */
    private float lastX, lastY, lastSpread, lastAngle;

    public StickerView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // With placed cleared, a new bitmap is centred afresh; if the view has no size yet, place
        // returns and onSizeChanged does it later.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OnStickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Centres the bitmap once the view has a size, shrunk to fit within 80% of it.
     */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: in a 1000x800 view a 2000x500 bitmap gives ratios 0.5 and 1.6, so 0.8 * 0.5 =
        // 0.4, drawn 800x200 at offset (100, 300); min(1, ...) never enlarges a small bitmap.
        float scale = Math.min(1f, 0.8f * Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // One paint serves the bitmap, outline and button, so its style is set again before each
        // use.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] c = corners();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.WHITE);
            // Steps over the four corner points; the % 8 wraps bottom-left back to top-left,
            // closing the outline.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            // The button is a 12dp circle on the top-left corner, its cross reaching r / 2.5 each
            // way from the centre.
            float r = 12 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2 * density);
            float d = r / 2.5f;
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, paint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, paint);
        }
    }

    /**
     * The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        // The points start in bitmap coordinates and are mapped in place, so after a turn the
        // outline is no longer axis-aligned.
        float[] c = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(c);
        return c;
    }

    private boolean onDelete(float x, float y) {
        float[] c = corners();
        // The hit radius is 18dp, larger than the 12dp circle, and counts only in edit mode.
        return inEdit && Math.hypot(x - c[0], y - c[1]) <= 18 * density;
    }

    private boolean onSticker(float x, float y) {
        // Mapping the touch back through the inverse gives bitmap coordinates, so the test follows
        // any scale and turn exactly.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The button is checked first because it sits on the corner, half outside the bitmap;
            // a press on it counts as delete even where it overlaps the sticker.
            deletePressed = onDelete(event.getX(), event.getY());
            if (!deletePressed && !onSticker(event.getX(), event.getY())) {
                // Returning false on ACTION_DOWN means no further events of this gesture come
                // here, so they reach the views below.
                return false;
            }
            if (!deletePressed && operationListener != null) {
                operationListener.onEdit(this);
            }
        } else if (deletePressed) {
            // Moves are swallowed while the button is held; delete fires only when the finger is
            // lifted within its radius.
            if (action == MotionEvent.ACTION_UP && onDelete(event.getX(), event.getY()) && operationListener != null) {
                operationListener.onDeleteClick();
            }
            return true;
        }
        // The pointer going up is left out, so the gesture goes on from the fingers still down.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        // Picks the first two pointers that are not lifting: skip 0 gives 1 and 2, skip 1 gives 0
        // and 2, and no skip gives 0 and 1.
        int first = skip == 0 ? 1 : 0;
        int second = skip == first + 1 ? first + 2 : first + 1;
        // With two fingers, one of them lifting, second reaches the pointer count, so that event
        // is handled as one finger.
        boolean two = second < event.getPointerCount();
        float x = two ? (event.getX(first) + event.getX(second)) / 2 : event.getX(first);
        float y = two ? (event.getY(first) + event.getY(second)) / 2 : event.getY(first);
        float spread = two ? (float) Math.hypot(event.getX(second) - event.getX(first), event.getY(second) - event.getY(first)) : 0;
        float angle = two ? (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first), event.getX(second) - event.getX(first))) : 0;
        if (action == MotionEvent.ACTION_MOVE) {
            // Every non-move event also resets the last values, so adding or lifting a finger
            // makes no jump.
            matrix.postTranslate(x - lastX, y - lastY);
            // lastSpread > 0 means the previous event also had two fingers.
            if (two && lastSpread > 0) {
                float scale = spread / lastSpread;
                // A sticker is kept at least 24dp wide, so it can still be picked up.
                float[] c = corners();
                // The top edge's length after scaling is checked; at density 2, a 60px edge scaled
                // by 0.7 gives 42 < 48, so the scale is skipped but the turn still applies.
                if (Math.hypot(c[2] - c[0], c[3] - c[1]) * scale >= 24 * density) {
                    matrix.postScale(scale, scale, x, y);
                }
                // Crossing atan2's ±180 boundary gives a difference near 360, which is the same
                // turn.
                matrix.postRotate(angle - lastAngle, x, y);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        lastSpread = spread;
        lastAngle = angle;
        return true;
    }

    /**
     * onEdit comes on each press on the sticker away from the button; onDeleteClick comes when a
     * press on the button is released on it.
     */
    public interface OnStickerOperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }
}
