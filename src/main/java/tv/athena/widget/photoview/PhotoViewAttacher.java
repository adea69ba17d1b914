/*
 * Owns three matrices: baseMatrix fits the drawable into the padded view, suppMatrix holds the
 * user's zoom and translation, and drawMatrix is their product set on the view. Touches go to a
 * platform tap detector for taps, double taps and long presses, and to the drag-and-scale
 * detector, whose callbacks change suppMatrix and then call checkBounds to centre or pin the
 * picture. A fling steps a scroller on each animation frame. update must run when the drawable or
 * size changes, since it resets both matrices.
 */
package tv.athena.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import tv.athena.widget.photoview.gestures.GestureDetector;
import tv.athena.widget.photoview.gestures.GestureDetectorFactory;
import tv.athena.widget.photoview.gestures.OnGestureListener;
import tv.athena.widget.photoview.scroller.AbstractScroller;

/**
 * Zoom, drag and fling of an ImageView's picture through its image matrix: the picture is fitted
 * into the view, then the user's zoom (between 1 and 3) and offset are laid over it. A tap reports
 * where on the photo it fell (0..1 of its width and height); a double tap toggles the zoom.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    /** Tap on the photo: x and y are fractions of the photo's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Bounds of suppMatrix's scale, that is, zoom relative to the fitted picture.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector dragScaleDetector;
    private final android.view.GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type makes the view draw with the matrix that apply sets.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        dragScaleDetector = GestureDetectorFactory.create(imageView.getContext(), this);
        tapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        RectF rect = getDisplayRect();
                        // Taps outside the drawn picture, such as on the bars beside it, are not
                        // reported.
                        if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                            photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                    (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Any zoom above 1 goes back to 1, otherwise to 3; onScale gets the ratio
                        // to reach it, so at scale 2 the factor is 0.5 and at scale 1 it is 3.
                        float scale = getScale() > MIN_SCALE ? MIN_SCALE : MAX_SCALE;
                        onScale(scale / getScale(), e.getX(), e.getY());
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // Forwarded so the view still reports long clicks while this listener
                        // handles its touches.
                        PhotoViewAttacher.this.imageView.performLongClick();
                    }
                });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only the X scale is read; every scale step here is uniform, so it stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    /** Fits the picture into the view again and drops the user's zoom; call when the picture or size changes. */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Content size inside the padding; it is zero before layout, in which case the base stays
        // the identity.
        int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // Drawables without an intrinsic size, such as plain colours, are left unscaled.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio and centres: a 2000x1000 picture in a 1000x1000 area
            // becomes 1000x500 with 250 px above and below.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Uses drawMatrix as last built, so the rect reflects the current zoom and offset.
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /** Keeps the zoomed picture over the view: no empty border shows while it is larger than the view. */
    private void checkBounds() {
        // Rebuilt first because onDrag and onScale have just changed suppMatrix without applying
        // it.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float w = imageView.getWidth(), h = imageView.getHeight();
        // Smaller than the view: centre it; larger: pull a gap on the left back to 0, or one on
        // the right back to the edge. A 1500 wide picture in a 1000 view gives dx -100 at left
        // 100, and dx 100 with its right at 900.
        float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left : rect.left > 0 ? -rect.left : Math.max(0, w - rect.right);
        float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top : rect.top > 0 ? -rect.top : Math.max(0, h - rect.bottom);
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored during a pinch, so finger movement does not fight the scaling about
        // the focus point.
        if (!dragScaleDetector.isScaling()) {
            suppMatrix.postTranslate(dx, dy);
            checkBounds();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        final AbstractScroller scroller = AbstractScroller.getScroller(imageView.getContext());
        // The scroller works in scroll positions, the negation of the picture's left and top: a
        // picture at left -300 starts at scroll 300 within 0..maxX.
        int startScrollX = Math.round(-rect.left), startScrollY = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - imageView.getWidth()));
        int maxY = Math.max(0, Math.round(rect.height() - imageView.getHeight()));
        scroller.fling(startScrollX, startScrollY, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY, 0, 0);
        imageView.postOnAnimation(new Runnable() {
            // Scroll position already applied; each frame translates by the step since it.
            private int lastX = startScrollX, lastY = startScrollY;

            @Override
            public void run() {
                // Stops posting itself once the fling is over.
                if (scroller.isFinished() || !scroller.advance()) {
                    return;
                }
                // A growing scroll position means the picture moves left or up, so the step is
                // subtracted.
                suppMatrix.postTranslate(lastX - scroller.getCurrentX(), lastY - scroller.getCurrentY());
                lastX = scroller.getCurrentX();
                lastY = scroller.getCurrentY();
                checkBounds();
                imageView.postOnAnimation(this);
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Clamp the resulting zoom, then turn it back into a step: at scale 2.5 a factor of 2
        // targets 5, is clamped to 3, and posts 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * scaleFactor));
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        // While zoomed, parents such as a ViewPager may not take over the gesture, so drags pan
        // the picture; at scale 1 they can page.
        v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        // Both detectors see every event; the tap result is stored first so the || below cannot
        // skip either call.
        boolean handled = tapDetector.onTouchEvent(event);
        return dragScaleDetector.onTouchEvent(event) || handled;
    }
}
