/*
 * Applies an emitted room type. A change into an exclusive room toasts and closes the activity,
 * and any other new type is passed to applyRoomType. The official-room UI is then shown or hidden.
 * When the first privilege has no url, a default background is chosen by the room type currently
 * in the LiveData.
 */
package com.galbeto.live

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.liveroom.RoomType
import com.opensource.svgaplayer.SVGAImageView

class RoomTypeObserver(
        val viewModel: LiveViewModel,
        private val activity: LiveRoomActivity
) : Observer<Any> {

    override fun onChanged(t: Any?) {
        val roomType = t as RoomType?

        handleRoomType(roomType)
    }

    private fun handleRoomType(roomType: RoomType?) {

        // Null or a repeat of the current type skips exit and applyRoomType, and goes straight to
        // the UI steps below.
        if (roomType != null && viewModel.getRoomType() != roomType) {
            if (roomType == RoomType.EXCLUSIVE) {
                ToastHelper.showText("")
                activity.finish()
            } else {
                activity.applyRoomType(roomType)
            }
        }

        if (roomType == RoomType.OFFICIAL) {
            // The official UI is shown only when the first guest seat passes isInviteAllowed. It
            // is not hidden when that check fails.
            if (viewModel.isInviteAllowed(viewModel.getFirstGuestSeatLiveData().value)) {
                activity.showOfficialRoomUi()
            }
        } else {
            activity.hideOfficialRoomUi()
        }

        // 特权列表为空时不处理背景
        if (activity.videoIconsViewModel()?.getUserPrivileges()?.value?.isEmpty() != true) {
            var url = activity.videoIconsViewModel()?.getUserPrivileges()?.value?.get(0)?.url
            if (TextUtils.isEmpty(url)) {
                // Re-reads the type from liveViewModel's LiveData instead of using the roomType
                // parameter.
                val room = activity.liveViewModel()?.getRoomTypeLiveData()?.value

                val background = activity.findViewById<SVGAImageView>(R.id.live_room_background)

                when (room) {
                    RoomType.SEVEN_ROOM -> {
                        background.setImageResource(R.drawable.live_room_seven_person_background)
                    }
                    RoomType.OFFICIAL -> {
                        background.setImageResource(R.drawable.official_room_bg)
                    }
                    else -> {
                        background.setImageResource(R.drawable.live_room_background)
                    }
                }
            }
        }
    }

}
