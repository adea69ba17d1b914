package com.im.hide.group.model

import tv.athena.annotation.ProguardKeepClass

/**
 * Both fields are Long, uid first, so name the arguments to avoid swapping them.
 */
@ProguardKeepClass
data class ImGroupKickUserDTO(val uid:Long, val groupId:Long)
