package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * Description：用户扩展信息
 */
@ProguardKeepClass
data class UserInfoExtend(
    val province: String,
    val age:Int,
    val height:Int
)
