/*
 * Stop-play request payload naming the playback to end by its playId string.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class StopPlayDTO(
    val playId: String
)
