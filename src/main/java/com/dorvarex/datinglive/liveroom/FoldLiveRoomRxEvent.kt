/*
 * Event data holding an Activity, host avatar and sex, sid and RoomType, with isDestroying false
 * unless given.
 */
package com.dorvarex.datinglive.liveroom

import android.app.Activity

data class FoldLiveRoomRxEvent(
    val activity: Activity,
    val hostAvatarUrl: String,
    val hostSex: Int,
    val sid: Long,
    val roomType: RoomType,
    val isDestroying: Boolean = false
)
