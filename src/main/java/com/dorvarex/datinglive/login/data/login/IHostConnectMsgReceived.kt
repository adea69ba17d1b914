package com.dorvarex.datinglive.login.data.login

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder

/**
 * Callback for a host connection message, delivering the sender's user info together with the live
 * room it refers to.
 */
interface IHostConnectMsgReceived {

    /**
     * receive new messages
     *
     * @param userInfo userInfo
     * @param info liveRoom
     */
    fun onMessageReceived(userInfo: UserInfo, info: LiveRoomBuilder)
}
