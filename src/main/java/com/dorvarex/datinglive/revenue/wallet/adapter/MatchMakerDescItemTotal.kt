/*
 * Overall figures like the daily ones plus a good-evaluation rate, stored as given and not
 * computed here.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class MatchMakerDescItemTotal constructor(
        val totalIncome: String,
        val totalLiveInterval: String,
        val totalEvaluation: Int,
        val goodEvaluation: Int,
        val goodEvaluationRate: Int
        )
