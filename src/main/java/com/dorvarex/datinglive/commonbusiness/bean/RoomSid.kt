package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * 房间Sid bean
 */
@ProguardKeepClass
data class RoomSid(val sid: Long)
