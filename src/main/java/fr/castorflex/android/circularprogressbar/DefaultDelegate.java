/*
 * Animates the arc with four ValueAnimators. Rotation repeats without end; grow and shrink of the
 * sweep start each other in turn; a fade is used only by progressiveStop. Every update writes one
 * field and invalidates the drawable, and draw combines rotationAngle, startOffset, sweepAngle and
 * fadeFactor into a single arc. Each finished shrink moves to the next color, having blended
 * toward it during its last part. start resets state and starts rotation and grow; stop cancels
 * all four, and the end listeners see the cancel and do not chain.
 */
package fr.castorflex.android.circularprogressbar;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

/**
 * Delegates implementing the animation logic.
 */
class DefaultDelegate implements PBDelegate {

    /**
     * Shared by all instances; it blends two ARGB colors channel by channel.
     */
    private static final ArgbEvaluator COLOR_EVALUATOR = new ArgbEvaluator();
    private static final Interpolator FADE_INTERPOLATOR = new LinearInterpolator();

    /**
     * Supplies the paint, arc bounds and running state, and is invalidated on every update.
     */
    private final CircularProgressDrawable drawable;
    // sweep interpolator
    private final Interpolator sweepInterpolator;
    // rotation interpolator
    private final Interpolator rotationInterpolator;
    // arc colors
    private final int[] colors;
    // minimum sweep angle
    private final int minSweepAngle;
    // maximum sweep angle
    private final int maxSweepAngle;

    // rotation speed
    private final float rotationSpeed;
    // sweep speed
    private final float sweepSpeed;

    // index of the current color
    private int colorIndex;

    // rotation animator
    private ValueAnimator rotationAnimator;
    // grow animator
    private ValueAnimator growAnimator;
    // shrink animator
    private ValueAnimator shrinkAnimator;
    // fade-out animator
    private ValueAnimator fadeAnimator;

    // sweep angle
    private float sweepAngle;
    // current color
    private int currentColor;
    // whether the animation is restarting
    private boolean restarting;
    // current rotation angle
    private float rotationAngle;
    // start offset of the arc
    private float startOffset;
    // whether the arc is growing
    private boolean growing;

    // fade-out factor of the arc
    private float fadeFactor;


    /**
     * Set by progressiveStop and cleared just before it is called, so it fires at most once.
     */
    private CircularProgressDrawable.OnEndListener onEndListener;

    /**
     * config.colors must hold at least one color, because colors[0] is read right away.
     * createAnimators() runs last because the animators read the sweep angles, speeds and
     * interpolators.
     */
    DefaultDelegate(@NonNull CircularProgressDrawable drawable,
      @NonNull Options config) {
        this.startOffset = 0;
        this.rotationAngle = 0;

        this.fadeFactor = 1f;

        this.drawable = drawable;
        this.sweepInterpolator = config.sweepInterpolator;
        this.rotationInterpolator = config.rotationInterpolator;
        this.colorIndex = 0;
        this.colors = config.colors;
        this.currentColor = this.colors[0];
        this.sweepSpeed = config.sweepSpeed;
        this.rotationSpeed = config.rotationSpeed;
        this.minSweepAngle = config.minSweepAngle;
        this.maxSweepAngle = config.maxSweepAngle;
        createAnimators();
    }

    // resets the state for a fresh start
    private void resetState() {
        // restarting makes the next grow start from 0, and resetting the fade lets a start after
        // progressiveStop draw the full arc.
        this.restarting = true;
        this.fadeFactor = 1f;
        // Puts the paint back to the current color, dropping any partial blend left by a cancelled
        // shrink.
        this.drawable.getPaint().setColor(this.currentColor);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // When shrinking, the start moves by 360 - sweep so the trailing edge stays fixed. For
        // example, rotationAngle=90, startOffset=20, sweepAngle=200 gives a start of 70 + 160 = 230.
        float start = (rotationAngle - startOffset);
        // end is the sweep length rather than an end angle, as drawArc expects.
        float end = sweepAngle;
        if (!growing) {
            start += (360 - end);
        }

        // Java's % keeps the sign, so the start stays between -360 and 360; drawArc accepts
        // negative angles.
        start = start % 360;
        // While fading, the sweep scales by fadeFactor and the start moves forward by the lost
        // part. With fadeFactor=0.5 and a sweep of 200, the arc is 100 and the start gains 100.
        if (fadeFactor < 1f) {
            float newSweep = end * fadeFactor;
            start = (start + (end - newSweep)) % 360;
            end = newSweep;
        }

        // useCenter is false, so only the stroke is drawn, not a wedge.
        canvas.drawArc(drawable.getArcBounds(), start, end, false, paint);
    }

    @Override
    public void start() {
        // Cancels any running fade first, so a pending progressiveStop never stops the drawable or
        // calls its listener.
        fadeAnimator.cancel();
        resetState();

        // Shrink is not started here; the grow's end starts it.
        this.rotationAnimator.start();
        this.growAnimator.start();
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    // cancels all animators
    private void stopAnimators() {
        this.rotationAnimator.cancel();
        this.growAnimator.cancel();
        this.shrinkAnimator.cancel();
        this.fadeAnimator.cancel();
    }

    // switches to growing
    private void setGrowing() {
        this.growing = true;
        // Both offset shifts keep the arc continuous across the switch. For example, with a minimum
        // sweep of 20 and a maximum of 300, shrinking adds 60 and growing adds 20.
        this.startOffset += minSweepAngle;
    }

    // switches to shrinking
    private void setShrinking() {
        this.growing = false;
        // Check for the grow-to-shrink switch with sweep at max: before it the start is rotation -
        // offset; after it draw gives rotation - (offset + 360 - max) + 360 - max, the same angle.
        this.startOffset += (360 - maxSweepAngle);
    }

    // sets the rotation angle
    private void setRotationAngle(float angle) {
        this.rotationAngle = angle;
        // Every setter invalidates, so each animator frame triggers a redraw.
        this.drawable.invalidate();
    }

    // sets the sweep angle
    private void setSweepAngle(float sweep) {
        this.sweepAngle = sweep;
        this.drawable.invalidate();
    }

    // sets the fade-out factor
    private void setFadeFactor(float fadeAlpha) {
        this.fadeFactor = fadeAlpha;
        this.drawable.invalidate();
    }

    // creates the animators
    private void createAnimators() {

        this.rotationAnimator = ValueAnimator.ofFloat(0, 360);
        this.rotationAnimator.setInterpolator(this.rotationInterpolator);
        // One full turn takes 2000 / rotationSpeed ms, so a speed of 2 gives 1000 ms. With a speed
        // of 0 the cast gives Long.MAX_VALUE.
        this.rotationAnimator.setDuration((long) (2000f / this.rotationSpeed));
        this.rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The repeat sends the angle back to 0, which is the same point as 360 on the
                // circle, so the turn looks seamless.
                float currentRotation = AnimatorUtils.getAnimatedFraction(animation) * 360;
                setRotationAngle(currentRotation);
            }
        });
        // Repeats forever in RESTART mode; only stopAnimators ends it.
        this.rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.rotationAnimator.setRepeatMode(ValueAnimator.RESTART);

        this.growAnimator = ValueAnimator.ofFloat(this.minSweepAngle, this.maxSweepAngle);
        this.growAnimator.setInterpolator(this.sweepInterpolator);
        // Grow and shrink each take 600 / sweepSpeed ms, so 600 ms at speed 1 and 300 ms at speed
        // 2.
        this.growAnimator.setDuration((long) (600f / this.sweepSpeed));
        this.growAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = AnimatorUtils.getAnimatedFraction(animation);
                float sweep;
                // After a restart the first grow starts from 0 instead of the minimum sweep, so
                // the arc appears from nothing.
                if (restarting) {
                    // With min 20 and max 300, fraction 0.5 gives 150 while restarting and 160
                    // otherwise.
                    sweep = fraction * maxSweepAngle;
                } else {
                    sweep = minSweepAngle + fraction * (maxSweepAngle - minSweepAngle);
                }
                setSweepAngle(sweep);
            }
        });
        this.growAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Sets only the flag, without setGrowing's offset shift, so the first grow after
                // start draws from startOffset as it stands.
                DefaultDelegate.this.growing = true;
            }

            @Override
            protected void onPreAnimationEnd(Animator animation) {
                // Chains into the shrink only when the grow was not cancelled, so stop() breaks
                // the grow/shrink loop.
                if (isStartedAndNotCancelled()) {
                    // update the state to consider the restart case to be over
                    restarting = false;

                    // toggle direction and trigger shrink
                    setShrinking();
                    shrinkAnimator.start();
                }
            }
        });

        // Runs from max down to min; the listener works the sweep out from the fraction.
        this.shrinkAnimator = ValueAnimator.ofFloat(this.maxSweepAngle, this.minSweepAngle);
        this.shrinkAnimator.setInterpolator(this.sweepInterpolator);
        this.shrinkAnimator.setDuration((long) (600f / this.sweepSpeed));
        this.shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = AnimatorUtils.getAnimatedFraction(animation);

                // With max 300, min 20 and fraction 0.25, the sweep is 300 - 70 = 230.
                setSweepAngle(maxSweepAngle - fraction * (maxSweepAngle - minSweepAngle));

                long duration = animation.getDuration();
                // The color blend uses elapsed time, not the interpolated fraction. It runs over
                // the last 30% of the shrink: progress 0.85 gives a blend of 0.5.
                float progress = ((float) animation.getCurrentPlayTime()) / duration;
                // Skipped with a single color, since there is nothing to blend toward.
                if (colors.length > 1 && progress > 0.7f) {
                    float colorProgress = (progress - 0.7f) / (1f - 0.7f);
                    // Blends from the current color toward the next, wrapping after the last; with
                    // three colors at index 2, the next is colors[0].
                    int newColor = (int) COLOR_EVALUATOR.evaluate(colorProgress, currentColor, colors[(colorIndex + 1) % colors.length]);
                    drawable.getPaint().setColor(newColor);
                }
            }
        });
        this.shrinkAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            protected void onPreAnimationEnd(Animator animation) {
                if (isStartedAndNotCancelled()) {
                    // update color index
                    colorIndex = (colorIndex + 1) % colors.length;
                    // The paint takes the new color exactly, which ends the blend.
                    currentColor = colors[colorIndex];
                    drawable.getPaint().setColor(currentColor);
                    // setGrowing shifts startOffset so the new grow continues from where the
                    // shrink ended.
                    setGrowing();

                    // start animation
                    growAnimator.start();
                }
            }
        });

        this.fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        this.fadeAnimator.setInterpolator(FADE_INTERPOLATOR);
        // The fade lasts 200 ms and is linear, with fadeFactor going from 1 to 0.
        this.fadeAnimator.setDuration(200);
        this.fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Uses 1 minus the fraction rather than the animated value; with the linear
                // interpolator they match.
                float alpha = 1f - AnimatorUtils.getAnimatedFraction(animation);
                setFadeFactor(alpha);
            }
        });
    }

    @Override
    public void progressiveStop(CircularProgressDrawable.OnEndListener listener) {
        // Ignored while the drawable is stopped or a fade is already running, so at most one fade
        // listener is attached at a time.
        if (!drawable.isRunning() || fadeAnimator.isRunning()) {
            return;
        }
        // Replaces any earlier listener; the guard above means no fade is pending at this point.
        onEndListener = listener;
        fadeAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onPreAnimationEnd(Animator animation) {
                // The listener removes itself and clears onEndListener before the callback, so
                // each call is one-shot even when the fade was cancelled.
                fadeAnimator.removeListener(this);
                CircularProgressDrawable.OnEndListener listener = onEndListener;
                onEndListener = null;
                // The drawable is stopped and the listener called only if the fade ran to its end
                // uncancelled.
                if (isStartedAndNotCancelled()) {
                    setFadeFactor(0f);
                    // drawable.stop calls back into this delegate's stop, which cancels rotation,
                    // grow and shrink as well.
                    drawable.stop();
                    if (listener != null) {
                        listener.onEnd(drawable);
                    }
                }
            }
        });
        // The fade runs alongside rotation and sweep, so the arc keeps moving while it shrinks
        // away.
        fadeAnimator.start();
    }
}
