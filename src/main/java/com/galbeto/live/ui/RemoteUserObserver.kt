/*
 * Maps remote-user events, each a uid string paired with an on/off flag, to video seats. This only
 * happens while the fragment's multi-remote play is enabled; otherwise events are ignored.
 */
package com.galbeto.live.ui

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.galbeto.live.LiveViewModel
import com.dorvarex.datinglive.chatroom.R

internal class RemoteUserObserver(
        private val viewModel: LiveViewModel,
        private val fragment: VideoFragment) : Observer<Pair<String, Boolean>> {
    override fun onChanged(t: Pair<String, Boolean>?) {
        handleUserState(t)
    }

    fun handleUserState(t: Pair<String, Boolean>?) {
        if (fragment.isThunderRemotePlayMultiEnabled()) {
            val uid = t!!.first
            val state = t.second

            if (state) {
                // The seat is the first guest seat whose uid, as a string, equals the event uid,
                // or -1 if none matches. The multi container is made visible before the stream is
                // set.
                val index = viewModel.getGuestSeatLiveDataList().indexOfFirst {
                    it.value?.uid?.toString() == uid
                }

                val container = fragment.requireView().findViewById<FrameLayout>(R.id.remote_multi_container)
                if (container.visibility != View.VISIBLE) {
                    val container = fragment.requireView().findViewById<FrameLayout>(R.id.remote_multi_container)
                    container.visibility = View.VISIBLE
                }
                fragment.setVideoStream(index, false)
            } else {
                // When a stream stops, the seat comes from the last leave-mic record, but only if
                // that record has the same uid; otherwise -1 is passed.
                val user = viewModel.getLeaveMicLiveData().value?.first?.uid?.toString()
                val index = if (user == uid) {
                    viewModel.getLeaveMicLiveData().value?.second ?: -1
                } else {
                    -1
                }
                fragment.setVideoStream(index, true)
            }
        }
    }
}
