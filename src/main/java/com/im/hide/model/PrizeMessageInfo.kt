/*
 * Describes a prize message: sender uid, title, prize id and count.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PrizeMessageInfo(
    val uid: Long, //送礼者uid
    val title: String, //礼物标题
    val prizeId: Long, //礼物id
    val prizeCnt: Int //个数
)
