package fr.castorflex.android.circularprogressbar;

import android.animation.Animator;

import androidx.annotation.CallSuper;

/**
 * An implementation of {@link android.animation.Animator.AnimatorListener}
 * that keeps track of whether the animation was started and not cancelled.
 */
abstract class g implements Animator.AnimatorListener {

    // whether the animation has started
    private boolean a = false;
    // whether the animation was cancelled
    private boolean b_3 = false;

    @CallSuper
    @Override
    public void onAnimationStart(Animator animation) {
        // Clears the cancel flag on each start, so one listener instance can be reused across
        // runs.
        this.b_3 = false;
        this.a = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // a(animation) runs before the started flag clears, so a subclass can still check a()
        // there. Android calls onAnimationEnd after a cancel too, so subclasses must check a()
        // before acting.
        a(animation);
        this.a = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @CallSuper
    @Override
    public void onAnimationCancel(Animator animation) {
        this.b_3 = true;
    }

    // true if the animation has started and was not cancelled
    public boolean a() {
        return a && !b_3;
    }

    // called when the animation ends
    protected void a(Animator animation) {
    }
}
