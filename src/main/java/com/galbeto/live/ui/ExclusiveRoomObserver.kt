/*
 * Hides the exclusive-room controls and deactivates the view model when the observed room member
 * is the current user. Only the pair's user info is read; its Int is ignored. onChanged hands
 * straight to onUserInfoChanged, which can also be called directly.
 */
package com.galbeto.live.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.galbeto.live.LiveViewModel
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo

/**
 * 专属房 观察者
 */
class ExclusiveRoomObserver(private val liveViewModel: LiveViewModel, private val fragment: VideoIconsFragment2) :
    Observer<Pair<LiveRoomUserInfo?, Int>> {

    override fun onChanged(pairMemberInfoList: Pair<LiveRoomUserInfo?, Int>?) {
        onUserInfoChanged(pairMemberInfoList)
    }

    fun onUserInfoChanged(pairMemberInfoList: Pair<LiveRoomUserInfo?, Int>?) {
        val first = pairMemberInfoList?.first
        // A null pair, a null user or another user's uid leaves everything untouched.
        if (first != null && first.uid == liveViewModel.uid) {
            if (liveViewModel.getRoomTypeLiveData().value == RoomType.EXCLUSIVE) {
                ViewVisibilityHelper.setViewsVisible(
                    false,
                    fragment.requireView().findViewById<ImageView>(R.id.exclusiveHangUpBtn),
                    fragment.requireView().findViewById<TextView>(R.id.exclusiveCostDesc),
                    fragment.requireView().findViewById<TextView>(R.id.exclusiveLiveTime),
                    fragment.requireView().findViewById<TextView>(R.id.exclusiveRoseRemain)
                )
            }
            // Runs for the current user in any room type; only the hiding of controls depends on
            // the room being EXCLUSIVE.
            liveViewModel.setActive(false)
        }
    }
}
