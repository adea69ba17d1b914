/*
 * Reacts to apply-status changes by posting the status on the RxBus and refreshing the apply
 * button's label, clickability and related views. True locks the button in the applied state.
 * False restores the apply label and makes the button clickable again. Null only posts the event
 * and may update the seat-7 entrance.
 */
package com.galbeto.live.ui

import android.widget.TextView
import androidx.lifecycle.Observer
import com.galbeto.live.LiveViewModel
import com.galbeto.live.publicscreen.ui.model.PubWelcomeApplyStatusEvent
import com.galbeto.live.widget.RoomSevenApplyEntrance
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.rxbus.RxBus

internal class ApplyStatusObserver(
        private val viewModel: LiveViewModel,
        private val fragment: VideoFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        handleApplyStatus(t)
    }

    fun handleApplyStatus(t: Boolean?) {
        // Posted first and for every value, with null sent as false, so bus listeners get a status
        // even when the view updates below are skipped.
        RxBus.getDefault().post(PubWelcomeApplyStatusEvent(t
                ?: false))
        // The seat-7 entrance copies the status (null as not applied) only while this user is
        // not on the mic.
        if (fragment.isSevenRoom() && !fragment.liveViewModel.isSelfOnMic()) {
            fragment.requireView().findViewById<RoomSevenApplyEntrance>(R.id.room_7_apply).setApplyStatus(t == true)
        }
        if (t == true) {
            val btn = fragment.requireView().findViewById<TextView>(R.id.apply_connect)
            val btnTv = fragment.requireView().findViewById<TextView>(R.id.apply_connect_content)
            btnTv.text = fragment.getString(R.string.has_applied_connect)
            // The apply status is read back from the LiveData instead of using t, so the views
            // reflect what the view model holds at this moment.
            fragment.updateApplyViews(viewModel.isMale,
                    viewModel.isVipUser(),
                    viewModel.getApplyStatusLiveData().value,
                    viewModel.getRoomTypeLiveData().value,
                    viewModel.getRoleLiveData().value)
            btn.isClickable = false
        } else if (t == false) {
            val btnTv = fragment.requireView().findViewById<TextView>(R.id.apply_connect_content)
            btnTv.text = fragment.getString(R.string.apply_connect)
            val conRoseNumberTv = fragment.requireView().findViewById<TextView>(R.id.apply_connect_rose)
            // Only male non-VIP users get the ticket refresh and the view update. Other users only
            // get the label reset and the clickable button.
            if (fragment.liveViewModel.isMale && !viewModel.isVipUser()) {
                fragment.refreshTicketState()

                fragment.updateApplyViews(viewModel.isMale,
                        viewModel.isVipUser(),
                        viewModel.getApplyStatusLiveData().value,
                        viewModel.getRoomTypeLiveData().value,
                        viewModel.getRoleLiveData().value)
            }
            val btn = fragment.requireView().findViewById<TextView>(R.id.apply_connect)
            btn.isClickable = true
        }
    }
}
