package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

/**
 * 爱豆数变更明细
 * @param id 记录ID
 * @param accountId 爱豆账户ID
 * @param title 爱豆名称
 * @param createTime 创建时间
 * @param amount 爱豆金额
 * @param fromUid 发送爱豆用户ID
 * @param toUid 接收爱豆用户ID
 * @param fromLoc 爱豆发送途径
 * @param usedChannel 使用途径
 */
@ProguardKeepClass
data class LoveAccountOrder(
        val id: Long?,
        val accountId: Long,
        val title: String,
        val createTime: Long,
        val amount: Long,
        val fromUid: Long,
        val toUid: Long,
        val fromLoc: String,
        val usedChannel: Long
)
