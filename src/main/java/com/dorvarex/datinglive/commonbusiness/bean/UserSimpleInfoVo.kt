package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * @Description: 公共的用户信息，包含：基本信息，认证信息,特权信息
 */
@ProguardKeepClass
data class UserSimpleInfoVo(
    val uid: Long,
    val userType: Int,
    val nickName: String?,
    val avatar: String?,
    val certificationStatus: Int,
    val sex: Int,
    val age: Int,
    val height: Int,
    val province: String?,
    val city: String?,
    val declaration: String?,
    val privilege: Privilege? = null
)
