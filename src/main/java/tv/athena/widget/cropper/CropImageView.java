/*
 * Holds a bitmap shown with FIT_CENTER and a crop rectangle kept in view coordinates over it.
 * getBitmapRect maps the bitmap's bounds through the image matrix to find where it is drawn.
 * resetCropRect centres a window of 80% of that area, narrowed to the aspect ratio when fixed, and
 * runs whenever the bitmap, ratio or view size changes. Moves during a touch drag the window but
 * keep it inside the shown bitmap, and getCroppedImage scales the window back into bitmap pixels.
 */
package tv.athena.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap fitted into the view with a crop window over it; the window keeps the set aspect
 * ratio when it is fixed, is moved by dragging, and getCroppedImage cuts the bitmap under it.
 */
public class CropImageView extends AppCompatImageView {
    /**
     * Dims the area outside the crop window.
     */
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Crop window in view coordinates; it stays empty until resetCropRect finds a laid-out bitmap,
     * and onDraw skips the overlay while it is empty.
     */
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * Last touch position, updated on every event so each move is measured from the one before.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        // Changing the mode discards the current window and centres a new one.
        resetCropRect();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        // Zero or negative parts are ignored, which keeps the divisions in resetCropRect away from
        // zero.
        if (aspectX > 0 && aspectY > 0) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            resetCropRect();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Kept as well as handed to the view, because cropping and rotation work on this bitmap.
        bitmap = bm;
        super.setImageBitmap(bm);
        resetCropRect();
    }

    public void rotateImage(int degrees) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // The rotated copy goes through setImageBitmap, so the window is reset over the
            // picture's new shape.
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    /** The part of the bitmap under the crop window, at the bitmap's own resolution. */
    public Bitmap getCroppedImage() {
        RectF shown = getBitmapRect();
        if (bitmap == null || shown == null) {
            return null;
        }
        // Bitmap pixels per view pixel: a 1000 px wide bitmap shown 500 px wide gives 2, so a
        // window starting 50 px into the picture starts at bitmap x 100.
        float scale = bitmap.getWidth() / shown.width();
        int x = Math.max(0, Math.round((cropRect.left - shown.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - shown.top) * scale));
        // Clamped so the cut never runs past the bitmap's right or bottom edge; the max(1, ...)
        // below keeps each side at least one pixel.
        int w = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
    }

    private RectF getBitmapRect() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The image matrix gives the FIT_CENTER placement in content coordinates; the padding
        // offset turns that into view coordinates.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private void resetCropRect() {
        RectF shown = getBitmapRect();
        if (shown == null) {
            return;
        }
        // A shown area of 1000x500 with ratio 1:1 gives w 800 and h 400; since 800 * 1 > 400 * 1,
        // w becomes 400, a 400x400 window centred on the picture.
        float w = shown.width() * 0.8f;
        float h = shown.height() * 0.8f;
        if (fixedAspectRatio) {
            if (w * aspectY > h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        cropRect.set(shown.centerX() - w / 2, shown.centerY() - h / 2, shown.centerX() + w / 2, shown.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted, so the reset reads the image matrix after the view has finished laying out at
        // the new size.
        post(new Runnable() {
            @Override
            public void run() {
                resetCropRect();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        Path outside = new Path();
        // EVEN_ODD fill makes the path the view rectangle minus the crop rectangle, so only the
        // outside is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        RectF shown = getBitmapRect();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && shown != null) {
            // Clamped delta: with the window 20 px from the picture's left edge, a move of -50
            // gives dx -20, so the window stops at that edge.
            float dx = Math.max(shown.left - cropRect.left, Math.min(shown.right - cropRect.right, event.getX() - lastX));
            float dy = Math.max(shown.top - cropRect.top, Math.min(shown.bottom - cropRect.bottom, event.getY() - lastY));
            cropRect.offset(dx, dy);
            invalidate();
        }
        // Also updated on down and up, so the next drag is measured from where the finger now is.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
