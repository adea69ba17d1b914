package com.dorvarex.datinglive.commonbusiness.util

import com.dorvarex.datinglive.framework.AppPreferences

/**
 * Rose amounts set by the app config (stored by its key listeners).
 */
object RoseConfigUtil {
    /** Roses needed to apply for the mic in a public room, as PublicRoomApplyForMicRoseListener stored it. */
    fun getApplyNeedRoseNum(): Int = getPublicRoomMicRose()

    fun getPublicRoomMicRose(): Int = AppPreferences.getInstance().getInt("public_room_apply_for_mic_rose", 1)
}
