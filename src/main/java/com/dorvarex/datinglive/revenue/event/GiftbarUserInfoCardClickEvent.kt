package com.dorvarex.datinglive.revenue.event

import com.dorvarex.datinglive.reven.BaseSendUser
import tv.athena.annotation.ProguardKeepClass

/**
 * 礼物条 头像点击事件
 */
@ProguardKeepClass
data class GiftbarUserInfoCardClickEvent(val user: BaseSendUser)
