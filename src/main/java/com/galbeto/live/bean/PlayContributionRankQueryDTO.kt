/*
 * Query for a play's contribution rank, paged by pageSize; extend defaults to null when not given.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class PlayContributionRankQueryDTO(
    val playId: String,
    val playerId: Long,
    val pageSize : Int,
    val extend : String? = null,
)
