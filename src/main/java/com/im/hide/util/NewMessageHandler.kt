package com.im.hide.util

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.model.chat.Message

/**
 * Notes each message that reaches the open chat, with the friend and blacklist state it came in.
 */
object NewMessageHandler {

    @JvmStatic
    fun handle(message: Message, friendStatus: Int?, blacklisted: Boolean) {
        DatingLogger.debug("NewMessageHandler", "handle: message = $message, friendStatus = $friendStatus, blacklisted = $blacklisted")
    }
}
