/*
 * A ConstraintLayout that shrinks to 93% about its center when pressed and grows back when
 * released. Each change in pressed state starts a new ScaleAnimation after clearing the one in
 * progress. A press takes 300 * 2 / 3 = 200 ms and a release 300 / 3 = 100 ms. fillAfter holds the
 * end scale, because the animation never changes the view's scaleX or scaleY properties.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

import androidx.constraintlayout.widget.ConstraintLayout

class TouchToScaleConstraintLayout : ConstraintLayout {
    private var scaleAnimation: ScaleAnimation? = null
    private var pressedScale = 0.93f

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Invoked whenever the pressed state of this layout changes, so every press and release
     * triggers an animation.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        animateScale(this, pressed)
    }

    private fun animateScale(view: View, isPressed: Boolean, onAnimationFinish: (() -> Unit)? = null) {
        val animationTime = 300
        // A release always starts at pressedScale, even if a short tap cut the press animation off
        // early. A press starts from scaleX, which this view animation leaves at its normal value
        // of 1 here.
        val currentScale = if (isPressed) view.scaleX else pressedScale
        val targetScale = if (isPressed) pressedScale else 1f
        val duration = if (isPressed) animationTime * 2 / 3 else animationTime / 3
        // Stops the running animation so a new press or release does not overlap it.
        view.clearAnimation()
        scaleAnimation?.reset()
        scaleAnimation = ScaleAnimation(
            currentScale,
            targetScale,
            currentScale,
            targetScale,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            // Keeps the final scale applied, so the layout stays at 0.93 while the press is held.
            this.fillAfter = true
            this.duration = duration.toLong()
            // dispatchSetPressed passes no callback, so the listener here does nothing on end.
            setAnimationListener(ScaleAnimationEndListener(onAnimationFinish))
            interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
        }
        view.startAnimation(scaleAnimation)
    }

    /**
     * Forwards only the end event, to an optional callback.
     */
    class ScaleAnimationEndListener(
        private val onAnimationEnd: (() -> Unit)? = null
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            onAnimationEnd?.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }
}
