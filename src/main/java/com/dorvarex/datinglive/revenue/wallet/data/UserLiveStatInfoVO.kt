/*
 * A user's live streaming statistics: total duration, income, total and good evaluation counts,
 * and per-day DayLiveStatVO details, with every field nullable.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class UserLiveStatInfoVO(
    /**
     * 累计直播时长
     */
    val interval: Long?,

    /**
     * 直播收益
     */
    val income: Long?,

    /**
     * 总评价数
     */
    val totalEvaluation: Int?,

    /**
     * 好评数
     */
    val goodEvaluation: Int?,

    /**
     * 明细
     */
    val details: List<DayLiveStatVO>?
)
