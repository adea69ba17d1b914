/*
 * Forwards profile updates unchanged to a single ServiceUserInfoDataSource that it creates and
 * owns, so callers depend only on IUserInfoDataSource.
 */
package com.dorvarex.datinglive.login.data.userinfo

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3

class UserInfoDataSourceDelegate : IUserInfoDataSource {

    /**
     * Created along with the delegate and never replaced.
     */
    private val remoteDataSource = ServiceUserInfoDataSource()

    override fun updateBasicInfo(
        sex: Int,
        nickName: String,
        age: Int,
        height: Int,
        edu: Int,
        avatar: String,
        callback: IMessageCallback3<UserInfo>

    ) {
        // Arguments are positional, and the four Int fields share one type, so a swapped pair
        // would still compile; keep this order matching updateBasicInfo's parameters.
        remoteDataSource.updateBasicInfo(
            sex,
            nickName,
            age,
            height,
            edu,
            avatar,
            callback
        )
    }

    override fun updateAvatar(newUrl: String, callback: IMessageCallback3<Boolean>) {
        remoteDataSource.updateAvatar(newUrl, callback)
    }
}
