package fr.castorflex.android.circularprogressbar;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Options of a {@link CircularProgressDrawable}.
 */
final class e {
    // rotation interpolator
    final Interpolator a;
    // sweep interpolator
    final Interpolator b;
    // stroke width in pixels
    final float c;
    // arc colors, at least one
    final int[] d;
    // sweep speed
    final float e;
    // rotation speed
    final float f;
    // minimum sweep angle
    final int g;
    // maximum sweep angle
    final int h;
    // power save mode: the arc steps once a second instead of animating
    final boolean i;

    e(Interpolator rotation, Interpolator sweep, float strokeWidth, int[] colors, float sweepSpeed,
      float rotationSpeed, int minSweep, int maxSweep, boolean powerSave) {
        this.a = rotation;
        this.b = sweep;
        this.c = strokeWidth;
        // The array is kept as given, so later changes by the caller show up here.
        this.d = colors;
        this.e = sweepSpeed;
        this.f = rotationSpeed;
        this.g = minSweep;
        this.h = maxSweep;
        this.i = powerSave;
    }

    e(int[] colors, float strokeWidth) {
        // Defaults: linear rotation, accelerate-decelerate sweep, both speeds 1, sweep 20 to 300,
        // power save off.
        this(new LinearInterpolator(), new AccelerateDecelerateInterpolator(), strokeWidth, colors,
                1f, 1f, 20, 300, false);
    }
}
