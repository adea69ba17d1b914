/*
 * Result of a contribution-rank query: total score, an optional player, the ranked
 * PlayerScoreContributionVO entries and a non-null extend string.
 */
package com.galbeto.live.bean

import com.dorvarex.datinglive.commonbusiness.bean.UserInfoVo

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class PlayContributionRankVO(
    val totalScore: Int,
    val player: UserInfoVo?,
    val ranks: List<PlayerScoreContributionVO>,
    val extend : String
)
