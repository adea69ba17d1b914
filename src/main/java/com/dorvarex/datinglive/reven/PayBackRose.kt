/*
 * One reward tier: how many roses are given back, plus tip text.
 */
package com.dorvarex.datinglive.reven

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PayBackRose(
    /**
     * 返玫瑰个数
     */
    val giveAwayCount: Int,
    /**
     * 提示
     */
    val tip: String,
)
