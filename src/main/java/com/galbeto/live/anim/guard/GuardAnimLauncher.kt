/*
 * Starts a guard entrance animation in the given container, unless that container's first child is
 * already an SVGAImageView tagged with a GuardEnterAnim, so repeated calls don't stack the same
 * animation.
 */
package com.galbeto.live.anim.guard

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.galbeto.live.anim.enteroom.GuardEnterAnim
import com.opensource.svgaplayer.SVGAImageView

object GuardAnimLauncher {
    fun showGuardAnim(activity: FragmentActivity, containerId: Int) {
        //判断当前的容器中，是否已经有动画在展示
        val findViewById = activity.findViewById<View>(containerId)
        // Only the first child is checked. A container that isn't a ViewGroup, or is empty, always
        // gets a new animation.
        if (findViewById is ViewGroup && findViewById.childCount >= 1) {
            val childView = findViewById.getChildAt(0)
            if (childView is SVGAImageView) {
                if (childView.tag is GuardEnterAnim) {
                    return
                }
            }
        }
        GuardEnterAnim().attachTo(activity, containerId)
    }
}
