/*
 * Serializable enum of four room kinds, used by FoldLiveRoomRxEvent and ILiveRoomInfoMgr.
 */
package com.dorvarex.datinglive.liveroom

import java.io.Serializable

enum class RoomType : Serializable {

    OPEN,
    EXCLUSIVE,
    OFFICIAL,
    SEVEN_ROOM
}
