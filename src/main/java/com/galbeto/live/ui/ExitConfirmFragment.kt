/*
 * Confirmation overlay shown when leaving a live room, offering to fold the room or quit it. On
 * view creation it fetches the activity-scoped LiveViewModel, wires three click handlers and
 * reports a show event with room type and channel sid. Tapping the background only calls popSelf;
 * fold posts a FoldLiveRoomRxEvent on the bus with owner avatar, sex, sid and room type, then
 * pops; quit pops and then asks the host activity to exit, if it implements ExitLiveRoomCallback.
 */
package com.galbeto.live.ui

import com.galbeto.live.utils.*
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.LiveViewModel
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.widget.TouchToScaleConstraintLayout
import com.dorvarex.datinglive.liveroom.FoldLiveRoomRxEvent
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo

class ExitConfirmFragment : BaseFragment() {
    companion object {
        fun create(): ExitConfirmFragment {
            return ExitConfirmFragment()
        }
    }

    /**
     * Assigned in onViewCreated before the click handlers are set; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLiveViewModel: LiveViewModel

    interface ExitLiveRoomCallback {
        fun onExitLiveRoom()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_room_exit_confirm_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment gets the same instance as any other component
        // that requests it from that activity.
        mLiveViewModel = ViewModelProviders.of(requireActivity()).get(LiveViewModel::class.java)
        releaseDisposables()
        // The reported type is the RoomType ordinal plus one, so the first enum constant reports
        // 1, and a missing value also reports 1.
        val type = 1 + (this.mLiveViewModel.getRoomTypeLiveData()?.value?.ordinal ?: 0)
        val sid = this.mLiveViewModel.getChannelInfo()?.sid ?: 0L
        HiidoEventReporter.reportExitConfirmShow(type, sid)
    }


    // Sets up the click handlers of the background, fold and quit buttons
    private fun releaseDisposables() {
        requireView().findViewById<ConstraintLayout>(R.id.exitRootView)
                .setOnClickListener {
                    popSelf()
                }
        requireView().findViewById<TouchToScaleConstraintLayout>(R.id.liveRoomFoldBtn)
                .setOnClickListener {
                    val sid = this.mLiveViewModel.getChannelInfo()?.sid ?: 0L
                    val ownerIndo : LiveRoomUserInfo? = this.mLiveViewModel.getOwnerSeatLiveData().value
                    // Without an owner seat the event falls back to an empty avatar URL and sex 1,
                    // and a missing room type falls back to RoomType.OPEN.
                    RxBus.default.post(FoldLiveRoomRxEvent(requireActivity(), ownerIndo?.avatarUrl ?: "", ownerIndo?.sex ?: 1, sid, this.mLiveViewModel.getRoomTypeLiveData().value
                            ?: RoomType.OPEN))
                    popSelf()
                    val roomType = this.mLiveViewModel.getRoomTypeLiveData()?.value?.ordinal ?: 0
                    // The fold handler passes 1 as the first argument and the quit handler passes
                    // 2.
                    HiidoEventReporter.reportExitConfirmClick( 1,roomType + 1, sid)
                }
        requireView().findViewById<TouchToScaleConstraintLayout>(R.id.liveRoomQuitBtn)
                .setOnClickListener {
                    popSelf()
                    // Runs only if the host activity implements ExitLiveRoomCallback; otherwise
                    // the tap just calls popSelf and reports the click.
                    findExitCallback()?.onExitLiveRoom()
                    val roomType = (this.mLiveViewModel.getRoomTypeLiveData()?.value?.ordinal ?: 0) + 1
                    val sid = this.mLiveViewModel.getChannelInfo()?.sid ?: 0L
                    HiidoEventReporter.reportExitConfirmClick( 2, roomType, sid)
                }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun getExitAnimRes(): Int {
        return R.anim.exit_fragment_back_exit_anim
    }

    private fun findExitCallback(): ExitLiveRoomCallback? {
        return activity as? ExitLiveRoomCallback
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
