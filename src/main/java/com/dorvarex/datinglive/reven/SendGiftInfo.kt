/*
 * Mutable record of one gift send, holding a gift id, a count and a combo value.
 */
package com.dorvarex.datinglive.reven

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SendGiftInfo(
    var giftId: Int,
    var count: Int,
    var combo: Int
)
