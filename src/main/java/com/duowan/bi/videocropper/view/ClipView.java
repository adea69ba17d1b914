/*
 * Draws a crop rectangle over its area and dims everything outside it. It adds a thirds grid and,
 * outside free-drag mode, L-shaped corner handles, and lets the user move or resize the rectangle
 * by touch. The rectangle's starting size comes from the ratio mode and setRatio; it is recomputed
 * and centered on the first draw after the constructor, setRatio or setRatioMode raises the dirty
 * flag. During a gesture, onTouchEvent restores the rectangle from the touch-down snapshot,
 * applies the total finger displacement, keeps it inside the view, notifies the listener and
 * redraws. getClipRect hands callers a copy of the rectangle in view pixels.
 */
package com.duowan.bi.videocropper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.yy.bi.videocropper.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClipView extends View {

    /**
     * Screen density, used in the constructor to turn dp sizes into pixels.
     */
    private final float density;

    private final int themeColor;
    private int clipStrokeColor;
    private int outsideColor = 0x99000000;

    /**
     * Until setRatio runs, all three hold Integer.MAX_VALUE. aspectRatio is width over height; it
     * sets the initial size in MODE_FIX_9_16 and governs every fixed-ratio corner drag.
     */
    private float ratioX = Integer.MAX_VALUE;
    private float ratioY = Integer.MAX_VALUE;
    private float aspectRatio = Integer.MAX_VALUE;
    /**
     * Controls how updateClipRect sizes the rectangle and how drags behave. MODE_FREE_DRAG only
     * moves the whole rectangle, MODE_FIX_MANUAL resizes each corner freely, and any other value
     * resizes while keeping aspectRatio.
     */
    private int ratioMode = MODE_FIX_MANUAL;

    private Paint fillPaint;
    private Paint linePaint;
    private Rect clipRect;

    private float strokeWidth;
    private float touchSlop;
    private float cornerThickness;
    private float cornerLength;

    /**
     * When true, the next onDraw recomputes and recenters clipRect. Touch edits leave it false, so
     * a dragged rectangle survives redraws.
     */
    private boolean dirty;
    /**
     * Holds one of the MOVE_ constants. Its initial -1 equals MOVE_NONE, so move events that
     * arrive before any touch-down are ignored.
     */
    private short dragMode = -1;
    private int touchDownX = 0;
    private int touchDownY = 0;
    /**
     * Copy of clipRect taken at touch-down. Each move event starts again from it and applies the
     * whole offset since touch-down, so rounding does not build up across events.
     */
    private Rect startRect;

    private OnClipRectChangedListener dragCallback;

    private static final int MODE_FREE_DRAG = 0;
    private static final int MODE_FIX_9_16 = 1;
    private static final int MODE_FIX_MANUAL = 2;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The recompute waits until drawing because updateClipRect reads the view's size, which is
        // zero before layout.
        if (dirty) {
            updateClipRect();
        }
        // Four rectangles cover the area outside the crop: full-height strips to its left and
        // right, then strips above and below it between its left and right edges. No pixel is
        // dimmed twice.
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(outsideColor);
        canvas.drawRect(0, 0, clipRect.left, getHeight(), fillPaint);
        canvas.drawRect(clipRect.right, 0, getWidth(), getHeight(), fillPaint);
        canvas.drawRect(clipRect.left, 0, clipRect.right, clipRect.top, fillPaint);
        canvas.drawRect(clipRect.left, clipRect.bottom, clipRect.right, getHeight(), fillPaint);

        fillPaint.setStyle(Paint.Style.STROKE);
        // fillPaint is reused here, and this color stays set for the corner handles drawn below.
        fillPaint.setColor(clipStrokeColor);
        fillPaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(clipRect, fillPaint);

        // Two horizontal and two vertical lines fall at one and two thirds of the crop; e.g. a 540
        // px wide crop at left 270 gets vertical lines at 450 and 630.
        int w = clipRect.right - clipRect.left;
        int h = clipRect.bottom - clipRect.top;
        float incx = w / 3f;
        float incy = h / 3f;
        canvas.drawLine(clipRect.left, clipRect.top + incy, clipRect.right, clipRect.top + incy, linePaint);
        canvas.drawLine(clipRect.left, clipRect.top + (incy * 2), clipRect.right, clipRect.top + (incy * 2), linePaint);
        canvas.drawLine(clipRect.left + incx, clipRect.top, clipRect.left + incx, clipRect.bottom, linePaint);
        canvas.drawLine(clipRect.left + (incx * 2), clipRect.top, clipRect.left + (incx * 2), clipRect.bottom, linePaint);

        // Each corner gets two filled bars, cornerThickness wide and cornerLength long, which form
        // an L along its two edges.
        if (ratioMode != MODE_FREE_DRAG) {
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect(clipRect.left, clipRect.top, clipRect.left + cornerThickness, clipRect.top + cornerLength, fillPaint);
            canvas.drawRect(clipRect.left, clipRect.top, clipRect.left + cornerLength, clipRect.top + cornerThickness, fillPaint);

            canvas.drawRect(clipRect.right - cornerThickness, clipRect.top, clipRect.right, clipRect.top + cornerLength, fillPaint);
            canvas.drawRect(clipRect.right - cornerLength, clipRect.top, clipRect.right, clipRect.top + cornerThickness, fillPaint);

            canvas.drawRect(clipRect.right - cornerThickness, clipRect.bottom - cornerLength, clipRect.right, clipRect.bottom, fillPaint);
            canvas.drawRect(clipRect.right - cornerLength, clipRect.bottom - cornerThickness, clipRect.right, clipRect.bottom, fillPaint);

            canvas.drawRect(clipRect.left, clipRect.bottom - cornerLength, clipRect.left + cornerThickness, clipRect.bottom, fillPaint);
            canvas.drawRect(clipRect.left, clipRect.bottom - cornerThickness, clipRect.left + cornerLength, clipRect.bottom, fillPaint);
        }
    }

    /**
     * Sets the rectangle's size for the current mode, then centers it in the view and clears
     * dirty.
     */
    private void updateClipRect() {
        switch (ratioMode) {
            case MODE_FREE_DRAG:
                // Width is ratioX capped at the view width, and height follows ratioY/ratioX. If
                // that is taller than the view, the height is capped instead and the width
                // recomputed. E.g. a 1080x1920 view with setRatio(720, 1280) gives 720x1280. With
                // the default MAX_VALUE ratios, the width becomes the view width and the height
                // equals it, capped at the view height.
                clipRect.left = 0;
                clipRect.top = 0;
                clipRect.right = (int) (ratioX > getWidth() ? getWidth() : ratioX);
                clipRect.bottom = (int) (clipRect.width() * ratioY / ratioX);
                if (clipRect.bottom > getHeight()) {
                    clipRect.bottom = getHeight();
                    clipRect.right = (int) (clipRect.height() * ratioX / ratioY);
                }
                break;
            case MODE_FIX_9_16: {
                clipRect.left = 0;
                clipRect.top = 0;
                // Ratios wider than tall take half the view width and derive the height; otherwise
                // the rectangle takes half the view height and derives the width. getHeight()/2 is
                // integer-divided before the multiply. E.g. aspectRatio 0.5625 in a 1080x1920 view
                // gives 960 * 0.5625 = 540, so 540x960.
                if (aspectRatio > 1.0f) {
                    clipRect.right = getWidth() / 2;
                    clipRect.bottom = (int) (getWidth() / 2 / aspectRatio);
                } else {
                    clipRect.right = (int) (getHeight() / 2 * aspectRatio);
                    clipRect.bottom = getHeight() / 2;
                }
            }
            break;
            case MODE_FIX_MANUAL: {
                clipRect.left = 0;
                clipRect.top = 0;
                clipRect.right = getWidth() / 2;
                clipRect.bottom = getHeight() / 2;
            }
            break;
            default:
                break;
        }

        // Centers the rectangle while keeping its size; e.g. 540x960 in a 1080x1920 view lands at
        // left 270, top 480.
        int w = clipRect.width();
        int h = clipRect.height();
        clipRect.left = getWidth() / 2 - w / 2;
        clipRect.top = getHeight() / 2 - h / 2;
        clipRect.right = clipRect.left + w;
        clipRect.bottom = clipRect.top + h;

        dirty = false;
    }

    /**
     * Values for dragMode, naming which part of the rectangle the current gesture moves.
     */
    private static final int MOVE_NONE = -1;
    private static final int MOVE_RECT = 0;
    private static final int MOVE_LEFT_TOP = 1;
    private static final int MOVE_LEFT_BOTTOM = 2;
    private static final int MOVE_RIGHT_TOP = 3;
    private static final int MOVE_RIGHT_BOTTOM = 4;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Records the touch point and snapshots the rectangle; every later move is measured
            // from these.
            case MotionEvent.ACTION_DOWN: {
                touchDownX = (int) (event.getX());
                touchDownY = (int) (event.getY());
                startRect.set(clipRect);

                // Free-drag mode never resizes, so any touch moves the whole rectangle.
                if (ratioMode == MODE_FREE_DRAG) {
                    dragMode = MOVE_RECT;
                    Log.i("ClipView", "onTouchEvent: MOVE_RECT");
                    break;
                }

                // Corners are tested in this order, so when hit areas overlap on a small rectangle
                // the earlier corner wins. A touch away from all four moves the whole rectangle.
                if (isNearPoint(clipRect.left, clipRect.top, touchDownX, touchDownY)) {
                    dragMode = MOVE_LEFT_TOP;
                    Log.i("ClipView", "onTouchEvent: MOVE_LEFT_TOP");
                } else if (isNearPoint(clipRect.left, clipRect.bottom, touchDownX, touchDownY)) {
                    dragMode = MOVE_LEFT_BOTTOM;
                    Log.i("ClipView", "onTouchEvent: MOVE_LEFT_BOTTOM");
                } else if (isNearPoint(clipRect.right, clipRect.top, touchDownX, touchDownY)) {
                    dragMode = MOVE_RIGHT_TOP;
                    Log.i("ClipView", "onTouchEvent: MOVE_RIGHT_TOP");
                } else if (isNearPoint(clipRect.right, clipRect.bottom, touchDownX, touchDownY)) {
                    dragMode = MOVE_RIGHT_BOTTOM;
                    Log.i("ClipView", "onTouchEvent: MOVE_RIGHT_BOTTOM");
                } else {
                    dragMode = MOVE_RECT;
                    Log.i("ClipView", "onTouchEvent: MOVE_RECT");
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Ends the gesture, so move events are ignored until the next touch-down.
                dragMode = MOVE_NONE;
                invalidate();
            }
            break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE_NONE) break;
                int dx = (int) (event.getX() - touchDownX);
                int dy = (int) (event.getY() - touchDownY);
                // Restores the touch-down snapshot, because dx and dy are the total displacement
                // rather than the step since the last event.
                clipRect.set(startRect);

                Log.i("ClipView", "onTouchEvent: dx=" + dx + ", dy=" + dy);

                if (dragMode == MOVE_RECT) {
                    // After the shift, the rectangle is pushed back inside on each axis. Left and
                    // top are checked first, so a rectangle larger than the view stays pinned to
                    // the left or top. E.g. left 100 dragged by dx -150 gives -50, and the
                    // rectangle is then shifted right by 50.
                    clipRect.offset(dx, dy);
                    if (clipRect.left < 0) {
                        clipRect.offset(-clipRect.left, 0);
                    } else if (clipRect.right > getWidth()) {
                        clipRect.offset(getWidth() - clipRect.right, 0);
                    }
                    if (clipRect.top < 0) {
                        clipRect.offset(0, -clipRect.top);
                    } else if (clipRect.bottom > getHeight()) {
                        clipRect.offset(0, getHeight() - clipRect.bottom);
                    }
                } else if (dragMode == MOVE_LEFT_TOP) {
                    // Free resize clamps each moved edge between the view border and the opposite
                    // edge. The rectangle can shrink to zero width or height but never invert.
                    if (ratioMode == MODE_FIX_MANUAL) {
                        newLeft = clamp(0, clipRect.right, clipRect.left + dx);
                        newTop = clamp(0, clipRect.bottom, clipRect.top + dy);
                    } else {
                        // Fixed-ratio resize uses only dx, scaled by aspectRatio. The width is
                        // kept at least twice cornerLength, and the top is derived from the new
                        // width. E.g. aspectRatio 0.5625, rect (270, 480, 810, 1440), dx -100:
                        // newLeft 213, width 597, height 1061, newTop 379. If the top would leave
                        // the view, it is pinned at 0 and the left edge is recomputed from the
                        // height.
                        newLeft = (int) ((clipRect.left + dx * aspectRatio));
                        newLeft = clamp(0, (int) (clipRect.right - cornerLength * 2), newLeft);
                        newTop = clipRect.bottom - (int) ((clipRect.right - newLeft) / aspectRatio);
                        if (newTop < 0) {
                            newTop = 0;
                            newLeft = clipRect.right - (int) ((clipRect.bottom - newTop) * aspectRatio);
                        }
                    }
                    clipRect.left = newLeft;
                    clipRect.top = newTop;
                } else if (dragMode == MOVE_LEFT_BOTTOM) {
                    if (ratioMode == MODE_FIX_MANUAL) {
                        newLeft = clamp(0, clipRect.right, clipRect.left + dx);
                        newBottom = clamp(clipRect.top, getHeight(), clipRect.bottom + dy);
                    } else {
                        // Same as the top-left case, except the bottom is derived from the width
                        // and capped at the view height.
                        newLeft = (int) ((clipRect.left + dx * aspectRatio));
                        newLeft = clamp(0, (int) (clipRect.right - cornerLength * 2), newLeft);
                        newBottom = clipRect.top + (int) ((clipRect.right - newLeft) / aspectRatio);
                        if (newBottom > getHeight()) {
                            newBottom = getHeight();
                            newLeft = clipRect.right - (int) ((newBottom - clipRect.top) * aspectRatio);
                        }
                    }
                    clipRect.left = newLeft;
                    clipRect.bottom = newBottom;
                } else if (dragMode == MOVE_RIGHT_TOP) {
                    if (ratioMode == MODE_FIX_MANUAL) {
                        newRight = clamp(clipRect.left, getWidth(), clipRect.right + dx);
                        newTop = clamp(0, clipRect.bottom, clipRect.top + dy);
                    } else {
                        // Mirror of the left-side cases: the right edge moves by dx times
                        // aspectRatio and stays between left plus twice cornerLength and the view
                        // width.
                        newRight = (int) ((clipRect.right + dx * aspectRatio));
                        newRight = clamp((int) (clipRect.left + cornerLength * 2), getWidth(), newRight);
                        newTop = clipRect.bottom - (int) ((newRight - clipRect.left) / aspectRatio);
                        if (newTop < 0) {
                            newTop = 0;
                            newRight = clipRect.left + (int) ((clipRect.bottom - newTop) * aspectRatio);
                        }
                    }
                    clipRect.right = newRight;
                    clipRect.top = newTop;
                } else if (dragMode == MOVE_RIGHT_BOTTOM) {
                    if (ratioMode == MODE_FIX_MANUAL) {
                        newRight = clamp(clipRect.left, getWidth(), clipRect.right + dx);
                        newBottom = clamp(clipRect.top, getHeight(), clipRect.bottom + dy);
                    } else {
                        newRight = (int) ((clipRect.right + dx * aspectRatio));
                        newRight = clamp((int) (clipRect.left + cornerLength * 2), getWidth(), newRight);
                        newBottom = clipRect.top + (int) ((newRight - clipRect.left) / aspectRatio);
                        if (newBottom > getHeight()) {
                            newBottom = getHeight();
                            newRight = clipRect.left + (int) ((newBottom - clipRect.top) * aspectRatio);
                        }
                    }
                    clipRect.right = newRight;
                    clipRect.bottom = newBottom;
                }

                // The listener fires on every move event during a drag, not at touch-down or
                // release.
                notifyClipRectChanged();
                invalidate();
                Log.i("ClipView", "onTouchEvent: " + clipRect);
                break;
        }
        // Always returns true so the view keeps receiving the rest of the gesture after
        // touch-down.
        return true;
    }

    /**
     * Hit test for a corner handle: a square around the corner whose half-side is touchSlop plus
     * 20 dp, with strict bounds. At density 3 that is (int)(18 + 60) = 78 px on each side of the
     * corner.
     */
    private boolean isNearPoint(int px, int py, int x, int y) {
        final int threshold = (int) (touchSlop + density * 20f);
        return px - threshold < x && x < px + threshold && py - threshold < y && y < py + threshold;
    }

    private void notifyClipRectChanged() {
        if (dragCallback != null) {
            dragCallback.onClipRectChanged();
        }
    }

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLongClickable(true);
        themeColor = getResources().getColor(R.color.common_orange_theme_color);
        clipStrokeColor = themeColor;

        density = context.getResources().getDisplayMetrics().density;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(1.0f * density);
        linePaint.setColor(0x80ffffff);
        clipRect = new Rect();
        startRect = new Rect();

        // The sizes here are dp scaled by density: a 2 dp border, 6 dp touch slop and 4 by 20 dp
        // corner bars, with 1 dp grid lines set above.
        strokeWidth = 2 * density;
        touchSlop = 6 * density;
        cornerThickness = 4 * density;
        cornerLength = 20 * density;

        // Makes the first onDraw size and center the rectangle once the view has dimensions.
        dirty = true;
    }

    /**
     * Sets the ratio as width to height. The float division means a y of 0 throws nothing but
     * leaves aspectRatio infinite or NaN. It invalidates only when dirty was false; a view that is
     * already dirty recomputes at its next draw anyway.
     */
    public void setRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        aspectRatio = ratioX / ratioY;
        if (!dirty) {
            dirty = true;
            invalidate();
        }
    }

    public void setRatioMode(@Mode int modeFixManual) {
        this.ratioMode = modeFixManual;
        if (!dirty) {
            dirty = true;
            invalidate();
        }
    }

    /**
     * The three style setters do not invalidate, so new values appear on the next draw. The stroke
     * width is used directly in pixels, unlike the dp-scaled default.
     */
    public void setClipStrokeColor(int clipStrokeColor) {
        this.clipStrokeColor = clipStrokeColor;
    }

    public void setClipStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setClipOutsideColor(int clipOutsideColor) {
        this.outsideColor = clipOutsideColor;
    }

    /**
     * Returns a copy, so callers cannot change the rectangle the view draws.
     */
    public Rect getClipRect() {
        return new Rect(clipRect);
    }

    public void setOnDragCallback(OnClipRectChangedListener dragCallback) {
        this.dragCallback = dragCallback;
    }

    /**
     * Scratch values written by the corner branches of onTouchEvent and read right after, within
     * the same move event.
     */
    int newRight, newBottom, newLeft, newTop;

    /**
     * Checks min before max, so when min exceeds max, a value below min yields min and any other
     * value yields max.
     */
    private int clamp(int min, int max, int value) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Called from onTouchEvent after each move event of a drag; read the new bounds with
     * getClipRect.
     */
    public interface OnClipRectChangedListener {
        void onClipRectChanged();
    }

}
