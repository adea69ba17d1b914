/*
 * Draws the progress arc in power-save mode: a fixed 300-degree arc whose start angle jumps once a
 * second instead of animating. start() schedules a Runnable through the drawable. Each run moves
 * the angle, schedules itself again while the drawable is running, and invalidates the drawable so
 * draw() paints the new angle. stop() unschedules the Runnable, which ends the cycle. The angle is
 * the only state; the Runnable writes it and draw() reads it.
 */
package fr.castorflex.android.circularprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * Delegate implementing the Scheduled animation logic
 */
class PowerSaveModeDelegate implements PBDelegate {

    // delay between two steps, in milliseconds
    private static final long REFRESH_DELAY = TimeUnit.SECONDS.toMillis(1);

    /**
     * Supplies the arc bounds, the running state and the scheduling, so the delegate keeps no
     * timer of its own.
     */
    private final CircularProgressDrawable drawable;

    // start angle of the arc
    private int arcStartAngle;

    PowerSaveModeDelegate(@NonNull CircularProgressDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final float startAngle = this.arcStartAngle;
        // The arc is always 300 degrees long, and only its start angle moves.
        final float sweepAngle = 300;

        // With useCenter false, only the stroked arc is drawn, not a wedge to the center.
        canvas.drawArc(drawable.getArcBounds(), startAngle, sweepAngle, false, paint);
    }

    @Override
    public void start() {
        // arcStartAngle is not reset here, so a start after a stop resumes from the last angle
        // reached.
        drawable.invalidate();
        // The first step runs after one second, so the arc is drawn at 0 degrees until then.
        drawable.scheduleSelf(stepRunnable, SystemClock.uptimeMillis() + REFRESH_DELAY);
    }

    // advances the arc and schedules the next step
    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            // The arc steps 50 degrees per tick and wraps, so 350 becomes 40.
            arcStartAngle += 50;
            // The angles repeat every 36 steps, since 36 × 50 = 1800 is the first multiple of 360
            // the steps reach.
            arcStartAngle = arcStartAngle % 360;
            // A step reschedules itself only while the drawable runs, and stop() removes any
            // pending step.
            if (drawable.isRunning()) {
                drawable.scheduleSelf(stepRunnable, SystemClock.uptimeMillis() + REFRESH_DELAY);
            }
            drawable.invalidate();
        }
    };

    @Override
    public void stop() {
        // Removes only the pending step. The angle keeps its value and no redraw is requested.
        drawable.unscheduleSelf(stepRunnable);
    }

    @Override
    public void progressiveStop(CircularProgressDrawable.OnEndListener listener) {
        // Stops at once with no fade, and the listener is never called.
        drawable.stop();
    }
}
