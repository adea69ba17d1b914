package com.dorvarex.datinglive.login.data.login

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.login.bean.OppositeSexCount

interface ILoginDataSource {

    /**
     * Fetches the current user's info; the callback receives the parsed result or a failure.
     */
    fun getUserInfo(callback: IMessageCallback3<UserInfo>)

    /**
     * Gets the number of opposite sex users
     *
     * @param callback callback
     */
    fun matchOppositeSex(callback: IMessageCallback3<OppositeSexCount>)
}
