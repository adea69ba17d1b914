/*
 * Holds one video room entry: a user's age, avatar and nickname, the ow-prefixed fields, room and
 * user ids, and weight and recommend numbers, as a BaseLiveModel.
 */
package com.dorvarex.datinglive.home.model

import com.dorvarex.datinglive.framework.BaseLiveModel
import tv.athena.annotation.ProguardKeepClass

/**
 * All sixteen parameters are non-null with no defaults, so every value must be supplied; all but
 * roomMedalUrl are var and can change after construction.
 */
@ProguardKeepClass
data class VideoRoom (
        var age: Int,
        var avatar: String,
        var nickName: String,
        var owAvatar: String,
        var owNickName: String,
        var owUid: Long,
        var owSex: Int,
        var title: String,
        var province: String,
        var roomType: Int,
        var sid: Long,
        var uid: Long,
        var businessType: Int,
        var weight: Int,
        var recommend: Int,
        val roomMedalUrl: String
): BaseLiveModel()
