/*
 * Entry points for the crown animation. show attaches a new GrabCrownAnim to the host and guest
 * containers on each call. hide attaches a CrownAnimator to a container unless one is already
 * there. getCrownAnimDelay reads the crown delay in milliseconds from preferences, 700 by default.
 */
package com.galbeto.live.anim.grabcrown

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.framework.AppPreferences
import com.opensource.svgaplayer.SVGAImageView

object GrabCrownAnimManager {

    fun show(
        activity: FragmentActivity,
        idResHostCrownView: Int,
        idResGuestCrownView: Int
    ) {
        GrabCrownAnim().attachCrownViews(
            activity,
            idResHostCrownView,
            idResGuestCrownView
        )
    }

    fun hide(activity: FragmentActivity, containerViewId: Int) {
        val containerParent = activity.findViewById<View>(containerViewId) as? ViewGroup
        // Already attached means the first child is an SVGAImageView tagged with a CrownAnimator.
        if (containerParent == null || containerParent.childCount < 1
            || containerParent.getChildAt(0) !is SVGAImageView
            || containerParent.getChildAt(0).tag !is CrownAnimator
        ) {
            CrownAnimator().attachToContainer(activity, containerViewId)
        }
    }

    fun getCrownAnimDelay() = AppPreferences.getInstance()
        .getLong("key_crown_anim_delay_time", 700)
}
