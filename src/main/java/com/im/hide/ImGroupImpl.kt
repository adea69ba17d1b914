/*
 * Implements the IImGroup service, which the ServiceRegister annotation registers. Navigation
 * calls start the group chat screens directly. Data calls go to RelationHelper or GroupRepository,
 * and small private callback classes convert their results into the IImGroup callback types. In
 * those conversions a null result becomes false or an empty list, and a missing error becomes code
 * -1 with an empty message. Any of the caller's callbacks may be null, and then the result is
 * discarded.
 */
package com.im.hide

import android.app.Activity
import android.content.Context
import com.dorvarex.datinglive.commonbusiness.bean.BooleanResult
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.model.chat.group.GroupMemberInfo
import com.syroren.im.model.id.User
import com.im.api.IImGroup
import com.im.api.callback.IRequestCallback
import com.im.api.callback.IRequestCallbackArgs
import com.im.api.callback.IRequestCallbackArgs3
import com.im.hide.group.repository.GroupRepository
import com.im.hide.group.ui.GroupChatInfoActivity
import com.im.hide.helper.RelationHelper
import com.im.hide.ui.GroupChatActivity
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = IImGroup::class)
class ImGroupImpl : IImGroup {

    override fun goGroupChatActivity(context: Context, groupId: Long) {
        GroupChatActivity.start(context, groupId)
    }

    override fun goGroupChatInfoActivity(activity: Activity, groupId: Long, userType: Int) {
        GroupChatInfoActivity.start(activity, groupId, userType)
    }

    /**
     * The result delivered is the boolean success flag, together with the server's code and
     * message; a null BooleanResult counts as false.
     */
    override fun applyJoinGroup(groupId: Long, callback: IRequestCallbackArgs3<Boolean, Int, String>?) {
        RelationHelper.applyToGroup(groupId, GroupJoinCallback(callback))
    }

    private class GroupJoinCallback(private val callback: IRequestCallbackArgs3<Boolean, Int, String>?) : IMessageCallback3<BooleanResult> {
        override fun onMessageSuccess(result: BooleanResult?, code: Int, msg: String) {
            callback?.onSuccess(result?.success ?: false, code, msg)
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            callback?.onFail(errorCode, ex?.msg ?: "")
        }
    }

    override fun getGroupsInfoListByUid(creatorUid: Long, callback: IRequestCallbackArgs<Long, String>?) {
        // Passes the caller's callback through unchanged, so GroupRepository alone decides how
        // results and errors arrive.
        GroupRepository.getFirstGroupId(creatorUid, callback)
    }

    override fun isUserInGroup(uid: Long, groupId: Long, callback: IRequestCallback<Boolean>?) {
        GroupRepository.isUserInGroup(uid, groupId, IsUserInGroupCallback(callback))
    }

    private class IsUserInGroupCallback(private val callback: IRequestCallback<Boolean>?) : HMR.CompletionArg<Boolean> {
        override fun onSuccess(result: Boolean?) {
            callback?.onSuccess(result ?: false)
        }

        override fun onFailed(err: Error?) {
            callback?.onFail(err?.code ?: -1, err?.desc ?: "")
        }
    }

    override fun queryGroupMember(groupId: Long, callback: IRequestCallback<List<Any>>) {
        GroupRepository.queryGroupMembers(groupId, GroupMembersCallback(callback))
    }

    /**
     * Per-user failures in the second argument are dropped, so a partial success reports only the
     * members that were returned.
     */
    private class GroupMembersCallback(private val callback: IRequestCallback<List<Any>>?) :
            HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, Error>> {
        override fun onSuccess(resultList: List<GroupMemberInfo>?, failures: Map<User, Error>?) {
            callback?.onSuccess(resultList ?: emptyList())
        }

        override fun onFailed(err: Error?) {
            callback?.onFail(err?.code ?: -1, err?.desc ?: "")
        }
    }

}
