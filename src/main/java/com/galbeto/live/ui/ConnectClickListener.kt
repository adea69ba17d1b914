/*
 * Handles taps on the connect control once the fragment's checkAndApply lets them through, and
 * picks the first matching path. A seat-7 room user who is on the mic is asked to get off. A user
 * whose seat-7 entrance reports joined gets the queue dialog. Anyone else goes through the login
 * check to the mic dialog.
 */
package com.galbeto.live.ui

import android.view.View
import com.galbeto.live.utils.LiveRoomDialogs
import com.galbeto.live.widget.RoomSevenApplyEntrance
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.login.ILoginService
import tv.athena.core.axis.AxisCenter

internal class ConnectClickListener(private val fragment: VideoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.checkAndApply {
            when {
                fragment.isSevenRoom() && fragment.liveViewModel.isSelfOnMic() -> {
                    LiveRoomDialogs.showGetOffMicDialog(fragment.requireContext()) {
                        fragment.liveViewModel.closeLiveInterconnect(fragment.liveViewModel.uid)
                    }
                }
                fragment.requireView().findViewById<RoomSevenApplyEntrance>(R.id.room_7_apply).hasJoid -> {
                    Room7InQueueFragment.Companion.newInstance(fragment.liveViewModel.getChannelInfo()?.sid!!)
                            .show(fragment.childFragmentManager, "LiveApplyListDialog")
                }
                else -> {
                    if (!fragment.liveViewModel.isInRoom())
                        // Reported only when the user is not in the room. The room type's ordinal
                        // plus one is sent, so a missing room type gives 1 and a missing sid gives
                        // 0.
                        HiidoEventReporter.reportIntLongB((fragment.liveViewModel.getRoomTypeLiveData().value?.ordinal
                                ?: 0) + 1, fragment.liveViewModel.getChannelInfo()?.sid ?: 0L)
                    fragment.activity?.let { activity ->
                        AxisCenter.getService(ILoginService::class.java)!!.normalCheckAndBind(activity, 1, {
                            fragment.showMicDialog()
                        }, {})
                    }
                }
            }
        }
    }
}
