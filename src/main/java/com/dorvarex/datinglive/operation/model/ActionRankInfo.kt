package com.dorvarex.datinglive.operation.model

import tv.athena.annotation.ProguardKeepClass

/**
 * 活动排行信息.
 */
@ProguardKeepClass
data class ActionRankInfo(
        val currUserRank: ActionRankUser,
        val rushRankPicUrl: String,
        val rushRankText: String,
        val propName: String,
        val columnName: MutableList<String>,
        val list: MutableList<ActionRankUser>
)
