/*
 * Lets other modules test for MatcherActivity and deliver a host-connect message to it without
 * depending on that class. onMessageReceived ignores destroyed activities and activities of any
 * other type. It passes the user info and room builder to the first attached fragment that
 * implements IHostConnectMsgReceived.
 */
package com.dorvarex.datinglive.login.impl

import android.app.Activity

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.login.IMatcherActivityMgrService
import com.dorvarex.datinglive.login.data.login.IHostConnectMsgReceived
import com.dorvarex.datinglive.login.ui.MatcherActivity

import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = IMatcherActivityMgrService::class)
class MatcherActivityMgrServiceImpl : IMatcherActivityMgrService {

    override fun isActivityMatcherActivity(activity: Activity): Boolean {
        return activity is MatcherActivity
    }

    override fun onMessageReceived(activity: Activity, userInfo: UserInfo, builder: LiveRoomBuilder) {
        // Fragments are checked in fragment manager order and ones not added are skipped; the
        // break means at most one fragment handles each message.
        if (!activity.isDestroyed && activity is MatcherActivity) {
            for (f in activity.supportFragmentManager.fragments) {
                if (f.isAdded && f is IHostConnectMsgReceived) {
                    f.onMessageReceived(userInfo, builder)
                    break
                }
            }
        }
    }

}
