/*
 * Handler that unwraps a Long from each message's obj and passes it to the optional callback.
 */
package com.duowan.momentmodule.momentpost.helper

import android.os.Handler
import android.os.Message

class DurationHandler : Handler() {

    var callback: ((duration: Long) -> Unit)? = null

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        val duration = msg?.obj as Long
        callback?.invoke(duration)
    }
}
