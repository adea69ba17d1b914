/*
 * Group notice text with a nullable type code; the companion names the new-member, quit and
 * kick-out types.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class GroupNotifyInfo(
    val msgType: Int?,
    val text: String?
) {
    companion object {

        const val MSG_TYPE_NEW_MEMBER = 1
        const val MSG_TYPE_MEMBER_QUIT = 2
        const val MSG_TYPE_MEMBER_KICK_OUT = 3
    }
}
