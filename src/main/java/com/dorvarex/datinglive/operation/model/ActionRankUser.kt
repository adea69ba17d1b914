package com.dorvarex.datinglive.operation.model

import tv.athena.annotation.ProguardKeepClass

/**
 * 活动排行用户信息.
 */
@ProguardKeepClass
data class ActionRankUser(
        val seq: String,
        val uid: String,
        val nick: String,
        val avatar: String,
        val amount: Int,
        val propPicUrl: String,
        val liveStatus: Int,
        val sid: String
)
