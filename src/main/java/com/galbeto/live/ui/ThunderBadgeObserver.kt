/*
 * Shows a stream line's offline group and its bad-quality badge from an observed flag. The type
 * picks the views the same way as the quality observer: 1 is the host views, 2 the user views and
 * 3 the fragment's user properties. With the flag true, the badge is hidden. With it false, the
 * badge's visibility comes from the view model's quality map.
 */
package com.galbeto.live.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.galbeto.live.LiveViewModel
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper

/**
 * 是否要显示badge
 */
class ThunderBadgeObserver(
    private val liveViewModel: LiveViewModel,
    private val type: Int?,
    private val fragment: VideoIconsFragment2
) : Observer<Boolean?> {

    override fun onChanged(isVideoStreaming: Boolean?) {
        updateThunderBadge(isVideoStreaming)
    }

    fun updateThunderBadge(isVideoStreaming: Boolean?) {
        isVideoStreaming?.let {
            // Any type other than 1 to 3 yields two nulls, so the check below skips all updates.
            val (view, group) = when (type) {
                1 -> {
                    fragment.requireView().findViewById<TextView>(R.id.hostThunderQualityBadTv) to
                            fragment.requireView().findViewById<View>(R.id.hostOffLineGroup)
                }

                2 -> {
                    fragment.requireView().findViewById<TextView>(R.id.userThunderQualityBadTv) to
                            fragment.requireView().findViewById<View>(R.id.userOffLineGroup)
                }

                3 -> {
                    fragment.userThunderQualityBadTv to fragment.userOffLineGroup
                }

                else -> Pair(null, null)
            }

            if (view != null && group != null) {

                // The offline group's visibility follows the flag, which is also what
                // ThunderQualityEntryObserver checks before showing its badge.
                ViewVisibilityHelper.setViewsVisible(it, group)

                if (it) {  // 关badge显示
                    view.visibility = View.GONE
                } else {  // badge可能显示
                    // 看下自己这条线路是否是质量差
                    val isQualityBad = liveViewModel.getThunderQualityMap()[type]?.value ?: false
                    if (isQualityBad) {
                        view.visibility = View.VISIBLE

                        // 设置好质量差
                        view.text = liveViewModel.getThunderQualityText(type!!)
                    } else {  // 视频关、质量好 不显示
                        view.visibility = View.GONE
                    }
                }
            }
        }
    }
}
