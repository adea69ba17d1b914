/*
 * Immutable event holding one ChatMessage, with data-class equality and copy.
 */
package com.im.hide.event

import com.im.hide.model.ChatMessage
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class AcceptJoinGroupClickEvent(val chatMessage: ChatMessage)
