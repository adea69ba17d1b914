/*
 * Start-play request payload holding a location, a type and a target id, all as strings.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class StartPlayDTO(
    //地址
    val loc: String,
    val type: String,
    //id
    val targetId: String
)
