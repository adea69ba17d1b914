/*
 * Holds a total count alongside a mutable list of VideoRoom entries.
 */
package com.dorvarex.datinglive.home.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class IndexRecommendData(var total: Int,var list: ArrayList<VideoRoom>)
