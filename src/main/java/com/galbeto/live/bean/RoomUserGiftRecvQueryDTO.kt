/*
 * Query payload naming one room by sid and the user ids to look up.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class RoomUserGiftRecvQueryDTO(
    /**
     * 房间号
     */
    var sid: Long,
    var uids: List<Long>,
)
