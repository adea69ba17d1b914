/*
 * Shows the official-room UI when the emitted seat user passes isInviteAllowed. It never hides
 * that UI.
 */
package com.galbeto.live

import androidx.lifecycle.Observer
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo

class UserInfoObserver(
    val viewModel: LiveViewModel,
    val activity: LiveRoomActivity
) : Observer<Any> {

    override fun onChanged(t: Any?) {
        val userInfo = t as LiveRoomUserInfo?
        handleUserInfo(userInfo)
    }

    private fun handleUserInfo(userInfo: LiveRoomUserInfo?) {
        if (viewModel.isInviteAllowed(userInfo)) {
            activity.showOfficialRoomUi()
        }
    }
}
