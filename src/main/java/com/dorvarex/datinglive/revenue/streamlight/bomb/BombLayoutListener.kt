/*
 * Runs once, on the first global layout after it is registered, to start a gift burst. It pulses
 * scaledView to 1.5x and back over 300ms, clears the fragment's bombLayout, and throws five copies
 * of sourceView through animateBombGift. Three fly right and two fly left, sized 40 to 48dp, over
 * 1 to 2.5 seconds, so they land at staggered times.
 */
package com.dorvarex.datinglive.revenue.streamlight.bomb

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.ViewTreeObserver
import android.widget.ImageView
import tv.athena.util.common.SizeUtils

class BombLayoutListener(
    private val scaledView: ImageView,
    private val fragment: AbstractStreamLightFragment,
    private val sourceView: ImageView
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregistered first, so later layout passes, including those caused by adding the bomb
        // views, do not start another burst.
        scaledView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val animatorSet = AnimatorSet()
        var scaleAnimX: ObjectAnimator? = null
        scaleAnimX = ObjectAnimator.ofFloat(scaledView, "scaleX", 1.0f, 1.5f, 1.0f)
        var scaleAnimY: ObjectAnimator? = null
        scaleAnimY = ObjectAnimator.ofFloat(scaledView, "scaleY", 1.0f, 1.5f, 1.0f)
        animatorSet.play(scaleAnimX)?.with(scaleAnimY)
        animatorSet.duration = 300
        animatorSet.start()
        //移除其他的
        fragment.bombLayout?.removeAllViews()
        // Each copy of a side gets its own duration, and animateBombGift draws fresh random
        // offsets on every call, so the pieces spread apart.
        fragment.animateBombGift(
            sourceView,
            SizeUtils.dp2px(48f),
            SizeUtils.dp2px(48f),
            true,
            1000
        )
        fragment.animateBombGift(
            sourceView,
            SizeUtils.dp2px(46f),
            SizeUtils.dp2px(46f),
            true,
            2000
        )
        fragment.animateBombGift(
            sourceView,
            SizeUtils.dp2px(40f),
            SizeUtils.dp2px(40f),
            true,
            2500
        )
        fragment.animateBombGift(
            sourceView,
            SizeUtils.dp2px(48f),
            SizeUtils.dp2px(48f),
            false,
            1000
        )
        fragment.animateBombGift(
            sourceView,
            SizeUtils.dp2px(45f),
            SizeUtils.dp2px(45f),
            false,
            2000
        )
    }
}
