/*
 * Carries a sign-in prize setup: a result code, a time window, sign-in progress and the per-day
 * prize rows.
 */
package com.dorvarex.datinglive.operation.model

import tv.athena.annotation.ProguardKeepClass

/**
 * Only code is required; the other fields default to empty or zero.
 */
@ProguardKeepClass
data class SevenPrizeConfigData(
        val code: Int,
        val bgPicUrl: String = "",
        val startTime: Long = 0,
        val endTime: Long = 0,
        val signInDays: Int = 0,
        val todaySigned: Int = 0,
        val remark: String = "",
        val list: MutableList<SevenPrizeDisplayBean> = mutableListOf()
)
