package fr.castorflex.android.circularprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The animation logic that a {@link CircularProgressDrawable} hands its drawing to.
 */
interface PBDelegate {
    /**
     * Called by the drawable only while it is running.
     */
    void draw(Canvas canvas, Paint paint);

    void start();

    void stop();

    void progressiveStop(CircularProgressDrawable.OnEndListener listener);
}
