package fr.castorflex.android.circularprogressbar;

import android.animation.ValueAnimator;

/**
 * Animation helpers.
 */
final class h {
    /**
     * No instances; holds static helpers only.
     */
    private h() {
    }

    // the animated fraction of an animator, 0..1
    static float a(ValueAnimator animator) {
        return animator.getAnimatedFraction();
    }
}
