/*
 * Starts an SvgaGiftView in the container only if its first child is not already an SVGAImageView
 * tagged with one. This keeps repeated calls from replacing the player and registering more
 * listeners.
 */
package com.galbeto.live.anim.enteroom

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.opensource.svgaplayer.SVGAImageView

object SvgaGiftHelper {
    fun showGiftAnimation(activity: FragmentActivity, viewId: Int) {
        val container = activity.findViewById<View>(viewId)
        if (container is ViewGroup && container.childCount >= 1) {
            val firstChild = container.getChildAt(0)
            if (firstChild is SVGAImageView && firstChild.tag is SvgaGiftView) {
                return
            }
        }
        SvgaGiftView().show(activity, viewId)
    }
}
