/*
 * Generic envelope for one push message, holding sender and receiver ids (both default to 0),
 * normalized and raw type codes with descriptions, and an optional typed payload.
 */
package com.dorvarex.datinglive.push.api

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class BasePushMsg<T>(
    val fromUid: Long = 0L,
    val toUid: Long = 0L,
    val pushType: Int, //规范化推送类型
    val pushDesc: String, //原始業務侧推送類型
    val msgType: Int, //消息類型，定義payload的構造
    val msgDesc: String, //消息详述
    var data: T? = null //push内容
)
