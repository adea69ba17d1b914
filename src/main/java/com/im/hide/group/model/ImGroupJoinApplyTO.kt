package com.im.hide.group.model

import tv.athena.annotation.ProguardKeepClass

/**
 * The request carries nothing but the target group id.
 */
@ProguardKeepClass
data class ImGroupJoinApplyTO(val groupId:Long)
