package com.dorvarex.datinglive.liveroom

/**
 * @param inLiveRoom    是否在直播间中
 * @param roomInfo      在的话才有 直播间信息
 */
data class LiveRoomStatus(val inLiveRoom: Boolean, val hasCode: Int, val roomInfo: LiveRoomInfo?) {
}
