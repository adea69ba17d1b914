/*
 * Pairs an optional live room user with mutable display state for one icon item; equality and
 * hashing use only the user, so changing that state never changes identity.
 */
package com.galbeto.live.bean

import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo

class VideoIconsItemData(var liveRoomUserInfo: LiveRoomUserInfo? = null) {
    // 要显示哪些图标
    var icons: List<String>? = null

    // 下标
    var index = 0

    // 选中状态
    var isSelected = false

    // 是否可选
    var isEnabled = false

    // 是否显示
    var isVisible = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Items with the same user, or with no user at all, are equal whatever their index, icons
        // or selection.
        if (other !is VideoIconsItemData) return false
        if (liveRoomUserInfo != other.liveRoomUserInfo) return false
        return true
    }

    override fun hashCode(): Int {
        // A null user hashes to 0, so two items that equals treats as equal also hash equally.
        return liveRoomUserInfo?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "VideoIconsItemData(liveRoomUserInfo=$liveRoomUserInfo)"
    }


}
