/*
 * Declares the link-mic interconnect component contract: invite, random-match, accept, refuse,
 * cancel and close requests, position and apply-queue management, and mic and video view control.
 * Each server request reports through an optional IDataCallback typed with its protobuf response,
 * so a null callback simply ignores the result. Apply-list changes arrive as
 * ApplyConnectUpdateUnicast pushes through an Observer bound to a LifecycleOwner. Most calls take
 * a businessType alongside user and room ids.
 */
package tv.athena.live.api.link_mic

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ApplyConnectUpdateUnicast
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.BatchInviteLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.CloseLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.GetInterconnectUserListResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.InviteLiveInterconnectResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectInfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.OpLivePositionResp
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ReplyInviteLiveInterconnectResp
import tv.athena.live.api.IDataCallback
import tv.athena.live.base.arch.IComponentApi

interface ILinkMicApi : IComponentApi {

    /**
     * Unlike the chat room's forever observer, this takes a LifecycleOwner, so delivery can be
     * scoped to that owner's lifecycle.
     */
    fun observeApplyListUpdateEvent(owner: LifecycleOwner, observer: Observer<ApplyConnectUpdateUnicast>)

    fun sendInviteReq(inviteUid: Long, inviteSid: Long, position: Int, businessType: Int, extend: String?, callback: IDataCallback<InviteLiveInterconnectResp>?)

    /**
     * The async random invite names no target user, and cancelAsyncRandomInviteReq takes only the
     * same businessType to withdraw it.
     */
    fun asyncRandomInviteReq(businessType: Int, callBack: IDataCallback<InviteLiveInterconnectResp>?)

    fun cancelAsyncRandomInviteReq(businessType: Int, callBack: IDataCallback<InviteLiveInterconnectResp>?)

    /**
     * Sync random invites and their cancel name the target by uid and room sid, and every invite
     * variant answers with InviteLiveInterconnectResp.
     */
    fun syncRandomInviteReq(inviteUid: Long, inviteSid: Long, businessType: Int, callBack: IDataCallback<InviteLiveInterconnectResp>?)

    fun cancelSyncRandomInviteReq(inviteUid: Long, inviteSid: Long, businessType: Int, callBack: IDataCallback<InviteLiveInterconnectResp>?)

    fun cancelInviteReq(inviteUid: Long, inviteSid: Long, businessType: Int, callBack: IDataCallback<InviteLiveInterconnectResp>?)

    /**
     * Takes the LiveInterconnectInfo being replied to; extend defaults to an empty string and
     * callBack to null, so Kotlin callers may leave both out.
     */
    fun acceptInviteLiveInterconnectReq(replyInviteUserInfo: LiveInterconnectInfo, businessType: Int, position: Int, extend: String = "",
                                        callBack: IDataCallback<ReplyInviteLiveInterconnectResp>? = null)

    /**
     * isAutoReject defaults to false, but callBack has no default here, so it must always be
     * passed, even as null.
     */
    fun refuseInviteLiveInterconnectReq(replyInviteUserInfo: LiveInterconnectInfo, businessType: Int, position: Int, isAutoReject: Boolean = false,
                                        callBack: IDataCallback<ReplyInviteLiveInterconnectResp>?)

    fun closeLiveInterconnectReq(closeUid: Long, businessType: Int, callback: IDataCallback<CloseLiveInterconnectResp>?)

    fun opLivePositionReq(opUid: Long, opPosition: Int, opObject: Int, opType: Int, callBack: IDataCallback<OpLivePositionResp>?)

    fun getInterConnectUserList(callBack: IDataCallback<GetInterconnectUserListResp>?)

    fun applyConnectReq(anchorUid: Long, businessType: Int, sid: Long, callback: IDataCallback<LpfLiveinterconnect.ApplyConnectResp>?)

    fun cancelApplyConnectReq(anchorUid: Long, businessType: Int, sid: Long, callback: IDataCallback<LpfLiveinterconnect.ApplyConnectResp>?)

    fun getApplyConnectListReq(anchorUid: Long, businessType: Int, sid: Long, callBack: IDataCallback<LpfLiveinterconnect.GetApplyConnectListResp>?)


    /**
     * Unlike the server requests, uid here and the ids in the video calls are Strings, and the
     * callback carries a bare Int.
     */
    fun takeMic(uid: String, isEnable: Boolean, businessType: Int, callBack: IDataCallback<Int>?)

    /**
     * addVideo, switchVideoContainer and removeVideo all address a remote user's video by sid and
     * remoteUid; switch takes a new viewContainer, remove needs none.
     */
    fun addVideo(sid: String, remoteUid: String, viewContainer: ViewGroup, businessType: Int)

    fun switchVideoContainer(sid: String, remoteUid: String, viewContainer: ViewGroup, businessType: Int)

    fun removeVideo(sid: String, remoteUid: String, businessType: Int)

    /**
     * startPosition and extend have defaults but businessType after them has none, so a Kotlin
     * caller skipping the defaults must pass businessType and callBack by name.
     */
    fun sendBatchInviteReq(inviteUidArray: LongArray, inviteSid: Long, startPosition: Int = 0, extend: String = "", businessType: Int, callBack: IDataCallback<BatchInviteLiveInterconnectResp>?)

}
