/*
 * Wraps a single list of integer room-type values.
 */
package com.dorvarex.datinglive.home.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class CanLiveRoomTypes(
    val canLiveRoomTypes:List<Int>
)
