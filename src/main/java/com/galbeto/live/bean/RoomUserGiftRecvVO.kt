/*
 * Result payload whose map pairs each Long id with one Int value.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class RoomUserGiftRecvVO(
    var recvMap: Map<Long,Int>,
)
