/*
 * Event payload that asks for the recharge panel to open, with defaults for every field.
 */
package com.dorvarex.datinglive.reven

import tv.athena.annotation.ProguardKeepClass

/**
 * The channel default of 10002 matches showRoseChargeDialog's default, but from defaults to 2 here
 * while that method defaults it to 0.
 */
@ProguardKeepClass
data class ShowRechargePanelEvent(
    val channel: Int = 10002,
    val roseCount: Long = 0,
    val propId: Int = 0,
    val from: Int = 2
)
