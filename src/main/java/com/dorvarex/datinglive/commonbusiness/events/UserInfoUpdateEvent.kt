package com.dorvarex.datinglive.commonbusiness.events

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo

/**
 * @description : 用户信息变更
 */
data class UserInfoUpdateEvent(
    val userInfo: UserInfo
)
