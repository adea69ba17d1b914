package com.im.hide.group.event

import tv.athena.annotation.ProguardKeepClass

/**
 * Carries only the group id and no GroupInfo for the removed group.
 */
@ProguardKeepClass
data class GroupRemoveEvent(val groupId: Long)
