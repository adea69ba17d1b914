package com.dorvarex.datinglive.revenue.wallet.data

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo

import tv.athena.annotation.ProguardKeepClass

/**
 * 爱豆账户查询返回数据
 * @param queryUser 被查询的用户数据
 * @param total 爱豆总数
 * @param list 爱豆列表
 */
@ProguardKeepClass
data class LoveAccountRespData(
        val queryUser: UserInfo,
        val total: Long,
        val list: List<LoveAccount>?
)
