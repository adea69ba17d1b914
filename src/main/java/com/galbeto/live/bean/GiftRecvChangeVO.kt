/*
 * Mutable record of an amount received by a uid in a room.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class GiftRecvChangeVO(
        var sid: Long,
        var roomType: Int,
        var uid: Long,
        var recvAmount: Int
)
