/*
 * Request data naming a location and target id, with withActivePlay defaulting to true.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PlayTypesDTO(val loc: String, val withActivePlay: Boolean = true, val targetId: String)
