/*
 * Holds the fixed settings a CircularProgressDrawable draws with: interpolators, stroke width, arc
 * colors, speeds, sweep limits and the power-save switch. Every field is final, so an instance
 * never changes once built. The short constructor fills in everything except the colors and stroke
 * width with defaults.
 */
package fr.castorflex.android.circularprogressbar;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Options of a {@link CircularProgressDrawable}.
 */
final class Options {
    // rotation interpolator
    final Interpolator rotationInterpolator;
    // sweep interpolator
    final Interpolator sweepInterpolator;
    // stroke width in pixels
    final float strokeWidth;
    // arc colors, at least one
    final int[] colors;
    // sweep speed
    final float sweepSpeed;
    // rotation speed
    final float rotationSpeed;
    // minimum sweep angle
    final int minSweepAngle;
    // maximum sweep angle
    final int maxSweepAngle;
    // power save mode: the arc steps once a second instead of animating
    final boolean powerSaveMode;

    /**
     * Stores each argument exactly as given. The colors array is kept by reference, so later
     * writes to that array show through here.
     */
    Options(Interpolator rotation, Interpolator sweep, float strokeWidth, int[] colors, float sweepSpeed,
      float rotationSpeed, int minSweep, int maxSweep, boolean powerSave) {
        this.rotationInterpolator = rotation;
        this.sweepInterpolator = sweep;
        this.strokeWidth = strokeWidth;
        this.colors = colors;
        this.sweepSpeed = sweepSpeed;
        this.rotationSpeed = rotationSpeed;
        this.minSweepAngle = minSweep;
        this.maxSweepAngle = maxSweep;
        this.powerSaveMode = powerSave;
    }

    /**
     * Defaults are a linear rotation, an accelerate-decelerate sweep, both speeds at 1, a sweep
     * between 20 and 300 degrees, and power save off.
     */
    Options(int[] colors, float strokeWidth) {
        this(new LinearInterpolator(), new AccelerateDecelerateInterpolator(), strokeWidth, colors,
                1f, 1f, 20, 300, false);
    }
}
