package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

/**
 * 用户收到的评价数据
 * @param liked 正面评价数
 * @param disliked 反面评价数
 * @param total 评价总数
 */
@ProguardKeepClass
data class MatchmakerCommentData(
        val liked: Int,
        val disliked: Int,
        val total: Int
)
