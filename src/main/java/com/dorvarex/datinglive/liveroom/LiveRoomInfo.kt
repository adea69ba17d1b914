package com.dorvarex.datinglive.liveroom

/**
 * @param sid   直播间id
 * @param isOnMic   此直播间是否在麦上
 */
data class LiveRoomInfo(val sid: Long, val isOnMic: Boolean) {
}
