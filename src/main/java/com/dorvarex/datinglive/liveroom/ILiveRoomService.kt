/*
 * Declares the entry points for live rooms: querying the current status, entering a room by sid or
 * by LiveRoomBuilder, entering or starting from an IM invitation, starting a broadcast, assigning
 * a room through an IMessageCallback3 with the chosen Long, and showing user dialogs on a
 * FragmentManager. The builder overload of enterLiveRoom requests the mic automatically unless
 * autoRequestMic is passed as false. startLive starts a non-exclusive room unless isExclusiveRoom
 * is passed as true.
 */
package com.dorvarex.datinglive.liveroom

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentManager

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3

interface ILiveRoomService {
    /**
     * 直播中的状态
     */
    fun getLiveRoomStatus(): LiveRoomStatus?

    fun rankActionStartLive(context: Context)

    fun moveLiveRoomToForeground(context: Context, sid: Long)

    fun enterLiveRoom(context: Context, sid: Long)
    /**
     * @param autoRequestMic 是否需要自动请求上麦
     */
    fun enterLiveRoom(context: Context, builder: LiveRoomBuilder, autoRequestMic: Boolean = true)

    /**IM收到用户上麦邀请，自动上麦**/
    fun imInviteLiveEnterRoom(context: Context, sid: Long, inviteId : Long, autoRequestMic: Boolean)

    fun imInviteLiveStartLive(context: Context, inviteId: Long)

    fun startLive(context: Context, isExclusiveRoom : Boolean = false)

    fun startLiveForSevenRoom(context: Context)

    fun showUserInfoDialog(fragmentManager: FragmentManager, uid: Long)

    fun assignRoom(context: Context, callback: IMessageCallback3<Long>, startFrom: Int)

    fun isLiveRoomActivity(activity: Activity): Boolean

    /**
     * 弹出用户任务信息弹窗
     */
    fun showAssessMatchMakerFragment(fragmentManager: FragmentManager, hostUserInfo: UserInfo?)
}
