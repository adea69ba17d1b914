package fr.castorflex.android.circularprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * Delegate implementing the Scheduled animation logic
 */
class f implements PBDelegate {

    // delay between two steps, in milliseconds
    private static final long a = TimeUnit.SECONDS.toMillis(1);

    private final CircularProgressDrawable b;

    // start angle of the arc
    private int c;

    f(@NonNull CircularProgressDrawable drawable) {
        this.b = drawable;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final float startAngle = this.c;
        // The arc is always 300 degrees long, and only its start angle moves.
        final float sweepAngle = 300;

        canvas.drawArc(b.c(), startAngle, sweepAngle, false, paint);
    }

    @Override
    public void start() {
        b.a();
        // The first step runs after one second, so the arc is drawn at 0 degrees until then.
        b.scheduleSelf(d, SystemClock.uptimeMillis() + a);
    }

    // advances the arc and schedules the next step
    private final Runnable d = new Runnable() {
        @Override
        public void run() {
            // The arc steps 50 degrees per tick and wraps, so 350 becomes 40.
            c += 50;
            c = c % 360;
            // A step reschedules itself only while the drawable runs, and stop() removes any
            // pending step.
            if (b.isRunning()) {
                b.scheduleSelf(d, SystemClock.uptimeMillis() + a);
            }
            b.a();
        }
    };

    @Override
    public void stop() {
        b.unscheduleSelf(d);
    }

    @Override
    public void progressiveStop(CircularProgressDrawable.OnEndListener listener) {
        // Stops at once with no fade, and the listener is never called.
        b.stop();
    }
}
