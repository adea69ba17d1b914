/*
 * Passes each login query unchanged to a single ServiceLoginDataSource that it creates and owns,
 * so callers depend only on ILoginDataSource and get replies through the same callback they passed
 * in.
 */
package com.dorvarex.datinglive.login.data.login

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.login.bean.OppositeSexCount

class LoginDataSourceDelegate : ILoginDataSource {

    private val remoteDataSource = ServiceLoginDataSource()

    override fun getUserInfo(callback: IMessageCallback3<UserInfo>) {
        remoteDataSource.getUserInfo(callback)
    }

    override fun matchOppositeSex(callback: IMessageCallback3<OppositeSexCount>) {
        remoteDataSource.matchOppositeSex(callback)
    }
}
