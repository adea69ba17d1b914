/*
 * Draws a round-capped stroked arc inside the drawable's bounds and leaves all animation to a
 * delegate chosen at construction: PowerSaveModeDelegate in power save mode, DefaultDelegate
 * otherwise. The drawable owns the paint and the arc rectangle, which the delegate reads and
 * recolours. It also owns the running flag, which gates drawing. start and stop do nothing when
 * already in that state, and otherwise forward to the delegate; progressiveStop is passed straight
 * through.
 */
package fr.castorflex.android.circularprogressbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * An indeterminate circular progress arc; the animation is done by a {@link PBDelegate}.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

    public interface OnEndListener {
        void onEnd(CircularProgressDrawable drawable);
    }

    private final RectF bounds = new RectF();
    private final Paint paint = new Paint();
    private final Options options;
    private final PBDelegate delegate;
    private boolean running;

    public CircularProgressDrawable(int[] colors, float strokeWidth) {
        this(new Options(colors, strokeWidth));
    }

    CircularProgressDrawable(@NonNull Options options) {
        this.options = options;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(options.strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // colors[0] is read here, so an empty color array fails at construction.
        paint.setColor(options.colors[0]);
        delegate = options.powerSaveMode ? new PowerSaveModeDelegate(this) : new DefaultDelegate(this, options);
    }

    // redraws
    void invalidate() {
        invalidateSelf();
    }

    // the arc's paint
    Paint getPaint() {
        return paint;
    }

    // the arc's bounds
    RectF getArcBounds() {
        return bounds;
    }

    @Override
    protected void onBoundsChange(Rect b) {
        super.onBoundsChange(b);
        float half = options.strokeWidth / 2f;
        // Insets by half the stroke plus half a pixel so the stroke stays inside the bounds; a 0
        // to 100 box with strokeWidth 8 gives an arc rectangle from 4.5 to 95.5.
        bounds.set(b.left + half + .5f, b.top + half + .5f, b.right - half - .5f, b.bottom - half - .5f);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn while stopped, even though the delegate keeps its last angles.
        if (running) {
            delegate.draw(canvas, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the arc covers only part of the bounds and the paint alpha can
        // change.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        // The flag is set before the delegate starts, so the frames its animators request get
        // drawn.
        running = true;
        delegate.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        delegate.stop();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void progressiveStop(OnEndListener listener) {
        // Forwarded whether or not the drawable is running; DefaultDelegate ignores it while
        // stopped.
        delegate.progressiveStop(listener);
    }
}
