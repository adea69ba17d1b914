/*
 * Passes the obj of each message, read as a Long, to the listener set last, if one is set.
 */
package com.im.hide.ui.voicerecorder

import android.os.Handler
import android.os.Message

class TickHandler : Handler() {
    private var tickListener: ((Long) -> Unit)? = null

    fun setTickListener(tickListener: ((Long) -> Unit)?) {
        this.tickListener = tickListener
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        (msg?.obj as Long).let {
            tickListener?.invoke(it)
        }
    }
}
