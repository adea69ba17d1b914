package com.dorvarex.datinglive.home.model

import tv.athena.annotation.ProguardKeepClass

/**
 *直播时长
 */
@ProguardKeepClass
data class UserLiveIntervalVO(val interval: Long)
