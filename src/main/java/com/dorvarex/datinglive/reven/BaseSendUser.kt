package com.dorvarex.datinglive.reven

import tv.athena.annotation.ProguardKeepClass

/**
 * 送礼基础信息
 */
@ProguardKeepClass
open class BaseSendUser(
    open val toUid: Long,
    open val toUserName: String,
    open val toUserAvatar: String,
    open val toUserSex: Int,
    open val toUserIsRobot: Boolean = false
)
