package com.im.hide.group.event

import tv.athena.annotation.ProguardKeepClass

/**
 * groupId defaults to -1 when omitted, so check for -1 before using it as a group.
 */
@ProguardKeepClass
data class GroupUnreadNumEvent(val unreadNum: Long, val groupId: Long = -1)
