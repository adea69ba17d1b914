package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

/**
 * Every field is nullable, so readers must handle any missing value.
 */
@ProguardKeepClass
data class UserInfoCardInfo(

    val uid: Long?, //用戶uid
    val avatar: String?, //用戶头像
    val nickName: String?, //用戶昵称
    val age: Int?, //年龄
    val province: String? //省份
)
