/*
 * Declares the permission operations for one live room: who is an admin, muting, kicking,
 * appointing managers and querying muted users. onCreate passes in the identities that later calls
 * rely on, and onDestroy ends that session.
 */
package tv.athena.live.component.business.admin.core

import tv.athena.live.api.admin.AdminApi

/**
 * [IUserPermission]
 * 权限管理需求
 */
interface IUserPermission {
    //初始化需要得到用户的身份信息
    fun onCreate(myUid : Long, topSid : Long, streamerId : Long)
    fun onDestroy()
    fun isAdministor(targetUid : Long, topSid : Long) : Boolean
    fun getAdminList(topSid : Long)
    fun blockUserSpeaker(targetUid : Long, op : Boolean, callback: AdminApi.Callback?)
    fun kickOutUser(targetUid : Long, seconds : Int, callback: AdminApi.Callback?)
    /**
     * Holds a single kick-out callback that a later set replaces and remove clears.
     */
    fun setUserKickOutCallback(callback: AdminApi.IKickOutCallback?)
    fun removeUserKickOutCallback()
    fun getUserKickOutCallback() : AdminApi.IKickOutCallback?
    fun setLiveRoomManager(sid: Long, targetUid: Long, op: Boolean, callback: AdminApi.Callback?)
    fun isChatDisableUser(
        targetUid: Long,
        topSid: Long,
        callback: AdminApi.QueryChatDisableUserCallback
    )
    fun getChatDisableUserList(topSid: Long)
}
