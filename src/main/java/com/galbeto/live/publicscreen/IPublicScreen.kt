/*
 * Sends a public-screen text line as a user, sets the current user's info and stores the shouHu
 * string.
 */
package com.galbeto.live.publicscreen

import com.galbeto.live.core.IBaseApi
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo

interface IPublicScreen : IBaseApi {
    fun sendText(uid: Long, userName: String, msg: String)
    /**
     * set current user info.
     */
    fun setCurrrentUserInfo(info: UserInfo?)

    fun setShouHu(hu : String)
}
