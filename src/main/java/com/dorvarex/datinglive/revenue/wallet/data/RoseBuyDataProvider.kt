/*
 * Builds the static list of privilege rows for the rose purchase screen. Each row has an icon and
 * a title resolved through the given Context.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import android.content.Context
import com.dorvarex.datinglive.revenue.R

object RoseBuyDataProvider {
fun createRoseBuyData(
    context: Context,
): ArrayList<RoseBuyData> {
    // All four rows use RoseBuyItemType.Privilege. The first Boolean is true only on the first
    // row, and the second Boolean is true only on the last row. A fresh list is created on every
    // call, so callers may modify it.
    return arrayListOf(
        RoseBuyData(
            RoseBuyItemType.Privilege,
            true,
            false,
            PrivilegeData(
                R.drawable.item_rose_buy_add_friend_icon,
                context.getString(R.string.add_friend)
            )
        ),
        RoseBuyData(
            RoseBuyItemType.Privilege,
            false,
            false,
            PrivilegeData(
                R.drawable.item_rose_buy_video_love_icon,
                context.getString(R.string.video_love)
            )
        ),
        RoseBuyData(
            RoseBuyItemType.Privilege,
            false,
            false,
            PrivilegeData(
                R.drawable.item_rose_buy_show_affection_icon,
                context.getString(R.string.give_gifts_show_affection)
            )
        ),
        RoseBuyData(
            RoseBuyItemType.Privilege,
            false,
            true,
            PrivilegeData(
                R.drawable.item_rose_buy_aone_to_one_icon,
                context.getString(R.string.video_to_matchmaker_one_to_one)
            )
        )
    )
}
}
