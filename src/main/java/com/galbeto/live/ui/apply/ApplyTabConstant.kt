package com.galbeto.live.ui.apply

/**
 * Tabs of the apply list dialog: a seat's invite shows the recommend tabs, the apply button the
 * apply tabs. Each id names the member list that the tab asks for.
 */
object ApplyTabConstant {
    /**
     * Each ids array pairs with its titles array by index, so both must keep the same length and
     * order.
     */
    val recommendTabIds = arrayOf("recommend_room_members", "recommend_apply_users")
    val recommendTabTitles = arrayOf("Room members", "Applicants")
    val applyTabIds = arrayOf("apply_online_users", "apply_inter_connected_users", "apply_friend_users")
    val applyTabTitles = arrayOf("Online", "On mic before", "Friends")
}
