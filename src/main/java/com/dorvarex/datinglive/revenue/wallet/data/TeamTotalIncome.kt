/*
 * Holds a team's total income together with its member count.
 */
package com.dorvarex.datinglive.revenue.wallet.data

data class TeamTotalIncome(
    val income: Long,
    val memberCount: Int
)
