/*
 * Receives countdown ticks 0 to 10 and writes 10 - t seconds into the cancel label, so tick 3
 * shows 7s. Tick 10 shows 0s and dismisses the dialog.
 */
package com.galbeto.live.invite

import android.app.AlertDialog
import android.widget.TextView

import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.platform.dismissDialog

import io.reactivex.functions.Consumer

class CountdownConsumer(
        private val dialog: AlertDialog
) : Consumer<Long> {
    override fun accept(t: Long) {
        updateCountdown(t)
    }

    private fun updateCountdown(t: Long) {
        dialog.findViewById<TextView>(R.id.liveroom_tv_cancel).text = "取消(${10 - t}s)"
        if (t >= 10) dialog.dismissDialog()
    }
}
