/*
 * Updates the apply views and the button background only when the new room type differs from
 * viewModel.getRoomType(); an equal value does nothing. An exclusive room hides the exclusive
 * bottom background. Any other type, null included, rebuilds the video containers.
 */
package com.galbeto.live.ui

import android.view.View
import androidx.lifecycle.Observer
import com.galbeto.live.LiveViewModel
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.liveroom.RoomType

internal class RoomTypeObserver(
        private val viewModel: LiveViewModel,
        private val fragment: VideoFragment) : Observer<RoomType> {
    override fun onChanged(t: RoomType?) {
        handleRoomTypeChanged(t)
    }

    fun handleRoomTypeChanged(t: RoomType?) {
        if (viewModel.getRoomType() != t) {
            fragment.updateApplyViews(viewModel.isMale,
                    viewModel.isVipUser(),
                    viewModel.getApplyStatusLiveData().value,
                    t,
                    viewModel.getRoleLiveData().value)
            if (t == RoomType.EXCLUSIVE) {
                fragment.requireView().findViewById<View>(R.id.exclusiveRoomBottomBg).visibility = View.GONE
            } else {
                fragment.initVideoContainers()
            }
            fragment.updateApplyButtonBackground()
        }
    }
}
