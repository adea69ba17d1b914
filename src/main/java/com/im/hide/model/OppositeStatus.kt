package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

/**
 * 对方是否在观看直播状态
 * liveRoomStatus  0-未开播 1-开播
 */
@ProguardKeepClass
data class OppositeStatus(
        val liveRoomStatus: Int?,
        val owUid: Long?,
        val sid: Long?,
        val title: String?
)
