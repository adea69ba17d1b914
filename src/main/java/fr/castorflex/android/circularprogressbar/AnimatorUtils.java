/*
 * Routes every fraction read through one helper, which returns the animator's own fraction
 * unchanged.
 */
package fr.castorflex.android.circularprogressbar;

import android.animation.ValueAnimator;

/**
 * Animation helpers.
 */
final class AnimatorUtils {
    private AnimatorUtils() {
    }

    // the animated fraction of an animator, 0..1
    static float getAnimatedFraction(ValueAnimator animator) {
        return animator.getAnimatedFraction();
    }
}
