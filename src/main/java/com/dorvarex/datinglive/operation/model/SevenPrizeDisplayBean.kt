/*
 * Describes one prize row: its sign-in day, icon, name and amount, plus a remark that holds its
 * claim status.
 */
package com.dorvarex.datinglive.operation.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SevenPrizeDisplayBean(
        val days: Int,                  // 签到天数
        val prizePicUrl: String,        // 奖品图标
        val prizeName: String,          // 奖品名称
        val amount: Int,                // 奖品数量
        val remark: String             // 备注（领取状态）
)
