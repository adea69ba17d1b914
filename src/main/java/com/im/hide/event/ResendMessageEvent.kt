/*
 * Event wrapping a single Message that is to be sent again.
 */
package com.im.hide.event

import com.syroren.im.model.chat.Message
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ResendMessageEvent(val message: Message)
