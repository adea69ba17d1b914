package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * 点对点push
 */
@ProguardKeepClass
data class UnicastPushData(
    val from: UserInfo,
    val title: String?,
    val content: String,
    val pushData: PushData,
    val sid: Long?
)
