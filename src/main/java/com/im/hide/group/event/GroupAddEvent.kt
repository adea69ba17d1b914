package com.im.hide.group.event

import com.syroren.im.model.chat.group.GroupInfo
import tv.athena.annotation.ProguardKeepClass

/**
 * Data class, so two events are equal only when both groupInfo and unReadNum match.
 */
@ProguardKeepClass
data class GroupAddEvent(val groupInfo: GroupInfo, val unReadNum: Long)
