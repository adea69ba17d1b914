/*
 * Holds one SendGiftInfo per good-impression sender role: two for public-room audience, and one
 * each for public and private male guests.
 */
package com.dorvarex.datinglive.reven

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class GoodImpressionGiftInfo(
    /**公屏观众送第一个好印象礼物**/
    var publicRoomAudienceGift1: SendGiftInfo,
    /**公屏观众送第二个好印象礼物**/
    var publicRoomAudienceGift2: SendGiftInfo,
    /**公屏男嘉宾送出的好印象礼物**/
    var publicRoomMaleGuestGift: SendGiftInfo,
    /**私屏男嘉宾送出的好印象礼物**/
    var privateRoomMaleGuestGift: SendGiftInfo
)
