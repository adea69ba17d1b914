/*
 * SlyMessage payload of two Long ids and two Int codes; data class equality compares all four.
 */
package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass
import tv.athena.core.sly.SlyMessage

@ProguardKeepClass
data class ImInviteDatingUnicastPushEvent(
    val inviteId: Long,
    val uid: Long,
    val pushType: Int,
    val msgType: Int
) : SlyMessage
