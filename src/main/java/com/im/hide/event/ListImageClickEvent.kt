/*
 * Event pairing a list Message with the Android View that was clicked.
 */
package com.im.hide.event

import android.view.View
import com.syroren.im.model.chat.Message
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ListImageClickEvent(val message: Message, val view: View)
