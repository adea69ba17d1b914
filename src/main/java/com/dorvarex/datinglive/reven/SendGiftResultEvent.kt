/*
 * Immutable result of sending a gift, naming the channel, the BaseSendUser sender, the GiftInfo
 * and a source string, with an error code and nullable message that default when omitted.
 */
package com.dorvarex.datinglive.reven

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SendGiftResultEvent(
    val result: Boolean,
    val channel: Int,
    val sendUser: BaseSendUser,
    val giftInfo: GiftInfo,
    val from: String,
    val errCode: Int = 0,
    val errMsg: String? = ""
)
