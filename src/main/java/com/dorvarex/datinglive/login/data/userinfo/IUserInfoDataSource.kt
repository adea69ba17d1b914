/*
 * Declares the profile writes sent to the server: basic fields come back as the updated UserInfo
 * and an avatar change as a Boolean, both through IMessageCallback3.
 */
package com.dorvarex.datinglive.login.data.userinfo

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3

interface IUserInfoDataSource {

    fun updateBasicInfo(
        sex: Int,
        nickName: String,
        age: Int,
        height: Int,
        edu: Int,
        avatar: String,
        callback: IMessageCallback3<UserInfo>
    )

    fun updateAvatar(
        newUrl: String,
        callback: IMessageCallback3<Boolean>
    )
}
