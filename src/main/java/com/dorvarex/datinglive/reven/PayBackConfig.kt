/*
 * Rose give-away settings: an on/off flag, description text, and PayBackRose rewards keyed by
 * amount strings.
 */
package com.dorvarex.datinglive.reven

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PayBackConfig(
    val openGiveAway: Boolean,
    val giveAwayDesc: String,
    /**
     * key代表多少钱
     * value代表返多少玫瑰
     */
    val configs: Map<String, PayBackRose>
)
