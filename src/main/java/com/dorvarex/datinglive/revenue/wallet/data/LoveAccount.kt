/*
 * Immutable record joining a Long id, a partner UserInfo, creation and update times, and a Long
 * amount, every field non-null.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class LoveAccount(
        val id: Long,
        val partner: UserInfo,
        val createTime: Long,
        val updateTime: Long,
        val amount: Long
)
