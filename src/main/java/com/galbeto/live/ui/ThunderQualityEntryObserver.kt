/*
 * Shows or hides one stream line's bad-quality badge when that line's quality flag changes. Only
 * the entry's key is used: 1, 2 and 3 choose the host views, the user views or the fragment's user
 * properties.
 */
package com.galbeto.live.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.galbeto.live.LiveViewModel
import com.dorvarex.datinglive.chatroom.R

/**
 * 音视频质量一个源的bad质量的观察者
 */
class ThunderQualityEntryObserver(
    private val entry: Map.Entry<Int, *>,
    private val liveViewModel: LiveViewModel,
    private val fragment: VideoIconsFragment2
) : Observer<Boolean?> {

    override fun onChanged(isBadQuality: Boolean?) {
        updateQualityBadge(isBadQuality)
    }

    fun updateQualityBadge(isBadQuality: Boolean?) {
        val type = entry.key
        val (text, group) = when (type) {
            1 -> fragment.requireView().findViewById<TextView>(R.id.hostThunderQualityBadTv) to
                    fragment.requireView().findViewById<View>(R.id.hostOffLineGroup)

            2 -> fragment.requireView().findViewById<TextView>(R.id.userThunderQualityBadTv) to
                    fragment.requireView().findViewById<View>(R.id.userOffLineGroup)

            3 -> fragment.userThunderQualityBadTv to fragment.userOffLineGroup
            else -> Pair(null, null)
        }

        if (text != null && group != null) {
            // The badge shows only for a true flag while the offline group is not visible. For
            // example, bad quality on a line whose offline group is visible still hides it. A null
            // flag also hides it.
            if (isBadQuality == true && group.visibility != View.VISIBLE) {  // 质量差
                text.visibility = View.VISIBLE

                text.text = liveViewModel.getThunderQualityText(type)
            } else {  // 不显示
                text.visibility = View.GONE
            }
        }
    }

}
