/*
 * Immutable outcome of a gift request: a success flag, the GiftInfo involved, and a nullable
 * failure code and reason that fall back to defaults when omitted.
 */
package com.dorvarex.datinglive.reven

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo

data class GiftLivePersonalResult(
    val result: Boolean,
    val giftInfo: GiftInfo,
    val failCode: Int? = 0,
    val failReason: String? = ""
)
