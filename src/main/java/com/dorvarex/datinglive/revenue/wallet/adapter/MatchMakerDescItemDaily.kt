/*
 * Per-day figures: income and live time as ready-made strings, evaluation counts as Ints.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class MatchMakerDescItemDaily constructor(
    val totalIncome: String,
    val totalLiveInterval: String,
    val totalEvaluation: Int,
    val goodEvaluation: Int)
