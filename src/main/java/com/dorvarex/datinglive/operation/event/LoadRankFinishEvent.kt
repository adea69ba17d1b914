/*
 * Event carrying one integer flag, kept intact by the ProguardKeepClass annotation.
 */
package com.dorvarex.datinglive.operation.event

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class LoadRankFinishEvent(
        val flag: Int
)
