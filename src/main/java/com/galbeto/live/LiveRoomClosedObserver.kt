/*
 * Handles the room-closed LiveData by logging the value and tearing down the view model's API
 * manager. Only an explicit false keeps the activity open: it then shows the closed page over the
 * video icons and hides the interactive controls. True and null both finish the activity.
 */
package com.galbeto.live

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.galbeto.live.ui.LiveRoomClosedFragment
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.log.DatingLogger

class LiveRoomClosedObserver(
        val viewModel: LiveViewModel,
        val activity: LiveRoomActivity
) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val isJoinSecretRoom = t as Boolean?
        handleLiveRoomClosed(isJoinSecretRoom)
    }

    private fun handleLiveRoomClosed(isJoinSecretRoom: Boolean?) {
        DatingLogger.info("LiveRoomActivity", "liveRoomClosedEvent value = $isJoinSecretRoom")
        viewModel.destroyApiManager()
        if (isJoinSecretRoom == false) {
            // Installs the predicate that excludes MicInviteFragment, then shows the closed page
            // with the owner seat uid. The uid falls back to 0 when no owner seat is set.
            activity.setFragmentFilter(LiveRoomActivityInitViewModelFilter)
            //拉起直播结束界面
            LiveRoomClosedFragment.show(
                    R.id.above_video_icons_container,
                    activity.supportFragmentManager,
                    viewModel.getOwnerSeatLiveData().value?.uid ?: 0
            )
            // Each view is used as non-null, so a layout missing any of these ids throws here.
            // Hides gift animation, stream light, chat input, gift, rose and share controls.
            val flSvgaGift = activity.findViewById<FrameLayout>(R.id.fl_svga_gift)
            flSvgaGift.visibility = View.GONE
            val flStreamLight = activity.findViewById<FrameLayout>(R.id.fl_streamlight)
            flStreamLight.visibility = View.GONE
            val flChatInput = activity.findViewById<FrameLayout>(R.id.fl_chat_input)
            flChatInput.visibility = View.GONE
            val ivSendGift = activity.findViewById<ImageView>(R.id.iv_send_gift)
            ivSendGift.visibility = View.GONE
            val sendRoseIcon = activity.findViewById<ImageView>(R.id.sendRoseIcon)
            sendRoseIcon.visibility = View.GONE
            val shareIcon = activity.findViewById<ImageView>(R.id.live_share_icon)
            shareIcon.visibility = View.GONE
        } else {
            // Reached for both true and null values.
            activity.finish()
        }
    }
}
