package com.im.hide.helper

import android.content.Context

/**
 * Keeps which chat the user has open (my uid and the peer's or group's id).
 */
class ChatSessionTracker private constructor() {

    var myId: String? = null
        private set
    var targetId: String? = null
        private set

    /**
     * Both ids are replaced together, so they always describe the same open chat.
     */
    fun track(myId: String, targetId: String, context: Context?) {
        this.myId = myId
        this.targetId = targetId
    }

    companion object {
        private val instance = ChatSessionTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
