package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * 查询７号位置抢座信息
 */
@ProguardKeepClass
data class Room7GrabCrownInfoQueryDTO(val sid: Long)
