/*
 * Holds one member's achievement figures and derives two display values from the evaluation
 * counts: a good-evaluation percentage string and a flag for a share of at least 90 percent. With
 * no evaluations, the string shows a zero rate and the flag is false.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import java.math.RoundingMode
import java.text.DecimalFormat

import tv.athena.annotation.ProguardKeepClass

/**
 * 成就数据
 */
@ProguardKeepClass
data class MemberAchievement(
    val uid: Long,
    val avatar: String,
    val nickname: String,
    val sex: Int,
    val totalEvaluation: Int,
    val goodEvaluation: Int,
    val liveSeconds: Long,
    val income: Long
) {
    val evaluationRateString: String
        get() {
            val rate = if (totalEvaluation > 0) {
                (goodEvaluation * 100.0) / totalEvaluation.toDouble()
            } else {
                0.0
            }

            val df = DecimalFormat("0.00")
            // FLOOR truncates, so 2 good of 3 gives 66.666… and shows "66.66%", not "66.67%".
            df.roundingMode = RoundingMode.FLOOR
            return "${df.format(rate)}%"
        }

    val isBestEvaluationRate: Boolean
        get() = if (totalEvaluation > 0) {
            // 9 of 10 gives exactly 0.9 and qualifies, while 8 of 9 gives 0.888… and does not.
            goodEvaluation * 1.0 / totalEvaluation.toDouble() >= 0.90
        } else {
            false
        }
}
