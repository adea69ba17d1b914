/*
 * Base animator listener that tells a natural end apart from a cancelled one. A start sets started
 * and clears cancelled, a cancel sets cancelled, and the final onAnimationEnd runs the
 * onPreAnimationEnd hook before it clears started. Subclasses do their work in the hook, guarded
 * by isStartedAndNotCancelled().
 */
package fr.castorflex.android.circularprogressbar;

import android.animation.Animator;

import androidx.annotation.CallSuper;

/**
 * An implementation of {@link android.animation.Animator.AnimatorListener}
 * that keeps track of whether the animation was started and not cancelled.
 */
abstract class SimpleAnimatorListener implements Animator.AnimatorListener {

    // whether the animation has started
    private boolean started = false;
    // whether the animation was cancelled
    private boolean cancelled = false;

    /**
     * Overrides must call super, or the flags stop tracking the run.
     */
    @CallSuper
    @Override
    public void onAnimationStart(Animator animation) {
        // Clears the cancel flag on each start, so one listener instance can be reused across
        // runs.
        this.cancelled = false;
        this.started = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // onPreAnimationEnd(animation) runs before the started flag clears, so a subclass can still
        // check isStartedAndNotCancelled() there. Android calls onAnimationEnd after a cancel too,
        // so subclasses must check isStartedAndNotCancelled() before acting.
        onPreAnimationEnd(animation);
        this.started = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @CallSuper
    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationCancel before onAnimationEnd, so this flag is already set by
        // the time the hook runs.
        this.cancelled = true;
    }

    // true if the animation has started and was not cancelled
    public boolean isStartedAndNotCancelled() {
        // Start then end gives true inside the hook, while start, cancel, end gives false. After
        // the end, started is false, so this returns false.
        return started && !cancelled;
    }

    // called when the animation ends
    protected void onPreAnimationEnd(Animator animation) {
    }
}
