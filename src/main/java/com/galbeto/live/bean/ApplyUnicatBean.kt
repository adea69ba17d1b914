/*
 * Holds gender-split counts of on-air anchors and anchors applying for one-click co-hosting.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ApplyUnicatBean(
    val online_man: Int,   //在播男主播数
    val apply_man: Int, //申请一键连麦男主播数
    val online_woman: Int, //在播女主播数
    val apply_woman: Int //申请女主播数
)
