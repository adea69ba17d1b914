package com.dorvarex.datinglive.push.model

import tv.athena.annotation.ProguardKeepClass

/**
 * 房间状态
 *
 */
@ProguardKeepClass
data class RoomStatusCallback(
    val status: Int,

    val roomType: Int
)
