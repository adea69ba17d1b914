/*
 * Pairs a group chat message with optional sender business data; both fields are mutable.
 */
package com.im.hide.model

import com.syroren.im.model.chat.Message
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class GroupMessage(
        var message: Message,
        var businessData: GroupMessageBusinessData?
)
