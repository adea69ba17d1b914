/*
 * Reacts to a mic-off event that concerns the local user; events for other users or with no user
 * are ignored. The owner returns early. In exclusive rooms the API manager is destroyed and the
 * mic UI reset. Outside seven-person rooms the mic invite sheet is shown for the room uid.
 */
package com.galbeto.live

import androidx.lifecycle.Observer
import com.galbeto.live.ui.MicInviteFragment
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo

class MicOffObserver(
        val viewModel: LiveViewModel,
        val activity: LiveRoomActivity
) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val micOff = t as Pair<LiveRoomUserInfo?, Int>?
        handleMicOff(micOff)
    }

    private fun handleMicOff(micOff: Pair<LiveRoomUserInfo?, Int>?) {
        // Matches the event's user uid against the view model's own uid. The Int half of the pair
        // is not read.
        if (micOff != null && micOff.first != null && micOff.first!!.uid == viewModel.uid) {
            if (viewModel.getRoleLiveData().value == RoleType.Owner) {
                return // 主播自己断麦不做后续处理
            }

            if (viewModel.getRoomTypeLiveData().value == RoomType.EXCLUSIVE) {
                viewModel.destroyApiManager()
                activity.resetMicUi()
            }
            DatingLogger.info("LiveRoomActivity", "live room off mic, it = $micOff")

            // This covers every type other than SEVEN_ROOM, including EXCLUSIVE and an unset type,
            // so exclusive rooms both reset and show the invite.
            if (viewModel.getRoomTypeLiveData().value != RoomType.SEVEN_ROOM) {
                MicInviteFragment.launcher.show(activity.supportFragmentManager, activity.roomUid())
            }
        }
    }
}
