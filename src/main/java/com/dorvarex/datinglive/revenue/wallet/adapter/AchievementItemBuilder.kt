/*
 * Turns a TeamAchievement into adapter rows. A leader gets one leading type 0 total row, and then
 * every member becomes a type 1 row in list order. A non-leader with no members yields an empty
 * list.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import com.dorvarex.datinglive.revenue.wallet.data.TeamAchievement
import com.dorvarex.datinglive.revenue.wallet.data.TeamTotalIncome

fun buildItems(isLeader: Boolean, data: TeamAchievement): ArrayList<AchievementItemData> {
    val items: ArrayList<AchievementItemData> = ArrayList()
    if (isLeader) {
        val teamData = TeamTotalIncome(data.income, data.memberCount)
        val teamIncome = AchievementItemData(0,teamData)
        items.add(teamIncome)
    }
    for (item in data.memberAchievements) {
        val itemData = AchievementItemData(1,item)
        items.add(itemData)
    }
    return items
}
