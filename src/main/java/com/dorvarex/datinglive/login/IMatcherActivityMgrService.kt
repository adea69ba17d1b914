/*
 * Contract for the matcher screen: it tells whether an Activity is that screen, and it takes
 * room-open notices that carry the user and the room builder used to navigate.
 */
package com.dorvarex.datinglive.login

import android.app.Activity
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder

interface IMatcherActivityMgrService {
    /**
     * 是否匹配页面
     */
    fun isActivityMatcherActivity(activity: Activity): Boolean

    /**
     * 接收到，打开房间的通知，然后跳转
     */
    fun onMessageReceived(
        activity: Activity,
        userInfo: UserInfo,
        liveRoomBuilder: LiveRoomBuilder
    )
}
