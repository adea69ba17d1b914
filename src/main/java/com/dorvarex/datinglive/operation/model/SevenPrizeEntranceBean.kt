/*
 * Holds an entry point's status code and the image shown for it.
 */
package com.dorvarex.datinglive.operation.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SevenPrizeEntranceBean(
        val status: Int,                    // 状态
        val enterPicUrl: String             // 入口图片
)
