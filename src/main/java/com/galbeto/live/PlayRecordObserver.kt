/*
 * When a play record arrives, closes the grab-crown dialog and marks every play type with the
 * record's playType inactive. This is the counterpart of the activation done by CrownRuleObserver.
 */
package com.galbeto.live

import androidx.lifecycle.Observer
import com.galbeto.live.viewmodel.GrabCrownViewModel
import com.dorvarex.datinglive.commonbusiness.bean.PlayRecord

class PlayRecordObserver(
        private val viewModel: GrabCrownViewModel,
        private val activity: LiveRoomActivity
) : Observer<Any> {

    override fun onChanged(t: Any?) {
        handlePlayRecord(t as PlayRecord?)
    }

    private fun handlePlayRecord(playRecord: PlayRecord?) {
        activity.getGrabCrownDialog()?.dismiss()
        activity.setGrabCrownDialog(null)
        viewModel.playTypes.value?.forEach {
            // A null record only passes when playTypes is unset or empty. Otherwise !! throws on
            // the first entry.
            if (it.playType == playRecord!!.playType) {
                it.active = false
            }
        }
    }

}
