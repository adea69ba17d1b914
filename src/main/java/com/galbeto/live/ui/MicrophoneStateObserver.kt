/*
 * Swaps a microphone button between its open and closed icons as the observed flag changes. The
 * type picks the button: 1 is the host button and 2 the guest button, both looked up in the
 * fragment's view, and 3 uses the fragment's guestMicrophoneBtn property.
 */
package com.galbeto.live.ui

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.dorvarex.datinglive.chatroom.R

/**
 * 监听自己是否麦上
 */
class MicrophoneStateObserver(private val type: Int?, private val fragment: VideoIconsFragment2) :
    Observer<Boolean?> {

    override fun onChanged(isMicrophoneOn: Boolean?) {
        updateMicrophoneIcon(isMicrophoneOn)
    }

    fun updateMicrophoneIcon(isMicrophoneOn: Boolean?) {
        fun Boolean.selectRes() = if (this) {
            R.drawable.live_room_microphone_icon_open
        } else {
            R.drawable.live_room_microphone_icon
        }

        // A null flag, or a type outside 1 to 3, changes no icon.
        isMicrophoneOn?.let {
            when (type) {
                1 -> fragment.requireView().findViewById<ImageView>(R.id.hostMicrophoneBtn)
                    .setImageResource(it.selectRes())

                2 -> fragment.requireView().findViewById<ImageView>(R.id.guestMicrophoneBtn)
                    .setImageResource(it.selectRes())

                3 -> fragment.guestMicrophoneBtn?.setImageResource(it.selectRes())
            }
        }
    }
}
