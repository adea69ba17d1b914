package com.im.hide.group.model

import tv.athena.annotation.ProguardKeepClass

/**
 * All three fields are required Ints/Long with no defaults, so every query states its page
 * explicitly.
 */
@ProguardKeepClass
data class ImGroupCanInviteUserListQueryDTO(val pageNum:Int, val pageSize:Int, val groupId: Long)
