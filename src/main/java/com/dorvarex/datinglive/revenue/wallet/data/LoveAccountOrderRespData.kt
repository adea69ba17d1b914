package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

/**
 * 爱豆明细账户查询返回数据
 * @param total 爱豆总数
 * @param list 爱豆明细列表
 */
@ProguardKeepClass
data class LoveAccountOrderRespData(
        val total: Long,
        val list: List<LoveAccountOrder>?
)
