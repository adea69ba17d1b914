/*
 * Holds a fixed set of three source identifiers for rose-sending entry points.
 */
package com.dorvarex.datinglive.reven

object SendRoseFromSourceList {
    /**
     * A mutable ArrayList, so callers can still add or remove entries even though the reference is
     * val.
     */
    val sources = arrayListOf(
        "send_rose_from_add_friend_personal_info",
        "send_rose_from_add_friend_im_banner",
        "gift_dialog_from_im"
    )
}
