/*
 * Group chat operations: opening the group chat and group info screens, applying to join, checking
 * membership and listing members, with the queries answering through request callbacks.
 */
package com.im.api

import android.app.Activity
import android.content.Context
import com.im.api.callback.IRequestCallback
import com.im.api.callback.IRequestCallbackArgs
import com.im.api.callback.IRequestCallbackArgs3

interface IImGroup {

    /**
     * 跳转群聊界面
     */
    fun goGroupChatActivity(context: Context, groupId: Long)

    /**
     * 跳转群聊信息页面
     */
    fun goGroupChatInfoActivity(activity: Activity, groupId: Long, userType: Int)

    /**
     * 申请进入群聊
     */
    fun applyJoinGroup(groupId: Long, callback: IRequestCallbackArgs3<Boolean, Int, String>?)

    /**
     * 是否已经在群里
     */
    fun isUserInGroup(uid: Long, groupId: Long, callback: IRequestCallback<Boolean>?)

    /**
     * 查询群成员
     */
    fun queryGroupMember(groupId: Long, callback: IRequestCallback<List<Any>>)

    /**
     * Looks up groups created by the given uid; the callback carries a Long and a String.
     */
    fun getGroupsInfoListByUid(creatorUid: Long, callback: IRequestCallbackArgs<Long, String>?)
}
