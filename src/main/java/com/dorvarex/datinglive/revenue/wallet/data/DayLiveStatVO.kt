/*
 * Carries one day's stats: date, interval, income, and total and good evaluation counts, every
 * field nullable.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class DayLiveStatVO(
        val date: String?,
        val interval: Long?,
        val income: Long?,
        val totalEvaluation: Int?,
        val goodEvaluation: Int?
)
