/*
 * Reads rose-count limits for rooms from AppPreferences, falling back to 20 when a key has never
 * been stored.
 */
package com.dorvarex.datinglive.commonbusiness.util

import com.dorvarex.datinglive.framework.AppPreferences

object RoseConfig {

    /**
     * 公开房间申请上麦主播玫瑰数量限制
     */
    fun getPublicRoomMicRose(): Int {
            return  AppPreferences.getInstance().getInt("public_room_apply_for_mic_rose",20)
    }

    /**
     * 私聊连线房付费玫瑰数量限制
     */
    fun getPrivateRoomRosePerMinute(): Int {
            return AppPreferences.getInstance().getInt("private_room_rose_one_min",20)
    }
}
