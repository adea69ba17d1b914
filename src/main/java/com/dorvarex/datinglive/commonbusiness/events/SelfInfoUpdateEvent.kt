package com.dorvarex.datinglive.commonbusiness.events

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo

/**
 * @description : 登录后用户自己的信息变更
 */
data class SelfInfoUpdateEvent(
    val userInfo: UserInfo
)
