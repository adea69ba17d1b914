/*
 * Team summary holding income, member count and per-member MemberAchievement details; every field
 * is read-only and non-null.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class TeamAchievement(

    /**
     * 收益
     */
    val income: Long,

    /**
     * 团队人数
     */
    val memberCount: Int,

    /**
     * 成员明细
     */
    val memberAchievements: List<MemberAchievement>
)
