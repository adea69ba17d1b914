/*
 * Exposes the link-mic interconnect operations as an ILinkMicApi by forwarding each override to
 * the LinkMicViewModel taken from the bound LinkMicComponent. bindComponent has to run first:
 * until then business is null, every forwarding call quietly does nothing and no callback is ever
 * invoked. The class keeps no state of its own beyond references to the component, its view and
 * its view model. Results reach callers only through the IDataCallback or Observer they pass in,
 * whenever the view model delivers them.
 */
package tv.athena.live.component.business.link_mic

import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect

import tv.athena.live.api.IDataCallback
import tv.athena.live.api.link_mic.ILinkMicApi
import tv.athena.live.base.arch.IComponentApi

class LinkMicApiImpl : ILinkMicApi {
    private var view: LinkMicView? = null
    /**
     * Target of every forwarding call; the ?. calls below turn into no-ops while this is null.
     */
    private var business: LinkMicViewModel? = null
    private var component: LinkMicComponent? = null


    /**
     * 类似于onBindViewModel的回调
     */
    fun bindComponent(component: LinkMicComponent) {
        // All three references are replaced together, so binding a second component redirects
        // every later call to that component's view model.
        this.component = component
        // The as casts throw if the component's view or viewModel is null or of another type, so a
        // component must carry a LinkMicView and a LinkMicViewModel before binding.
        view = component.view as LinkMicView
        business = component.viewModel as LinkMicViewModel
    }

    override fun getApiKey(): Class<out IComponentApi> {
        // The key is the interface class rather than LinkMicApiImpl, so anything looking the api
        // up by key must use ILinkMicApi.
        return ILinkMicApi::class.java
    }

    override fun getInterConnectUserList(callBack: IDataCallback<LpfLiveinterconnect.GetInterconnectUserListResp>?) {
        // A null callBack is passed through unchanged, so whether the response is dropped depends
        // on the view model.
        business?.getInterconnectUserList(callBack)
    }

    override fun sendInviteReq(inviteUid: Long, inviteSid: Long, position: Int, businessType: Int, extend: String?, callBack: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        business?.inviteUser(inviteUid, inviteSid, position, businessType, extend, callBack)
    }

    override fun sendBatchInviteReq(inviteUidArray: LongArray, inviteSid: Long, startPosition: Int, extend: String, businessType: Int, callBack: IDataCallback<LpfLiveinterconnect.BatchInviteLiveInterconnectResp>?) {
        // extend and businessType keep the same order as in this signature, which differs from
        // sendInviteReq where businessType comes before extend.
        business?.sendBatchInviteReq(inviteUidArray, inviteSid, startPosition, extend, businessType, callBack)
    }

    override fun cancelInviteReq(inviteUid: Long, inviteSid: Long, businessType: Int, callBack: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        // The arguments are passed in the same order as received, with no position or extend data.
        business?.inviteUserDefault(inviteUid, inviteSid, businessType, callBack)
    }

    override fun acceptInviteLiveInterconnectReq(replyInviteUserInfo: LpfLiveinterconnect.LiveInterconnectInfo, businessType: Int, position: Int, extend: String, callBack: IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>?) {
        business?.acceptInviteLiveInterconnect(replyInviteUserInfo, businessType, position, extend, callBack)
    }

    override fun refuseInviteLiveInterconnectReq(replyInviteUserInfo: LpfLiveinterconnect.LiveInterconnectInfo, businessType: Int, position: Int, isAutoReject: Boolean, callBack: IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>?) {
        business?.refuseInviteLiveInterconnect(replyInviteUserInfo, businessType, position, isAutoReject, callBack)
    }

    override fun closeLiveInterconnectReq(closeUid: Long, businessType: Int, callback: IDataCallback<LpfLiveinterconnect.CloseLiveInterconnectResp>?) {
        business?.closeLiveInterconnect(closeUid, businessType, callback)
    }

    override fun addVideo(sid: String, remoteUid: String, viewContainer: ViewGroup, businessType: Int) {
        // sid and remoteUid are strings here, while the invite and apply calls identify users and
        // channels by Long.
        business?.addVideo(sid, remoteUid, viewContainer, businessType)
    }

    override fun switchVideoContainer(sid: String, remoteUid: String, viewContainer: ViewGroup, businessType: Int) {
        business?.switchVideoContainer(sid, remoteUid, viewContainer, businessType)
    }

    override fun removeVideo(sid: String, remoteUid: String, businessType: Int) {
        business?.removeVideo(sid, remoteUid, businessType)
    }

    override fun asyncRandomInviteReq(businessType: Int, callBack: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        // Only businessType is passed, so no target user or channel is named by the caller.
        business?.inviteUserBySid(businessType, callBack)
    }

    override fun cancelAsyncRandomInviteReq(businessType: Int, callBack: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        business?.cancelInviteUserBySid(businessType, callBack)
    }

    override fun syncRandomInviteReq(inviteUid: Long, inviteSid: Long, businessType: Int, callBack: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        // The inviteUid, inviteSid and businessType values are handed on in the order received.
        business?.cancelInviteUser(inviteUid, inviteSid, businessType, callBack)
    }

    override fun cancelSyncRandomInviteReq(inviteUid: Long, inviteSid: Long, businessType: Int, callBack: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        business?.inviteUserOfType(inviteUid, inviteSid, businessType, callBack)
    }

    override fun applyConnectReq(anchorUid: Long, businessType: Int, sid: Long, callback: IDataCallback<LpfLiveinterconnect.ApplyConnectResp>?) {
        // The same anchorUid, businessType and sid triple is used by cancelApplyConnectReq and
        // getApplyConnectListReq, so callers should pass matching values to pair them.
        business?.applyConnect(anchorUid, businessType, sid, callback)
    }

    override fun cancelApplyConnectReq(anchorUid: Long, businessType: Int, sid: Long, callback: IDataCallback<LpfLiveinterconnect.ApplyConnectResp>?) {
        business?.cancelApplyConnect(anchorUid, businessType, sid, callback)
    }

    override fun getApplyConnectListReq(anchorUid: Long, businessType: Int, sid: Long, callBack: IDataCallback<LpfLiveinterconnect.GetApplyConnectListResp>?) {
        business?.getApplyConnectList(anchorUid, businessType, sid, callBack)
    }

    override fun observeApplyListUpdateEvent(owner: LifecycleOwner, observer: Observer<LpfLiveinterconnect.ApplyConnectUpdateUnicast>) {
        // If no component is bound yet, the observer is never registered and gets no apply-list
        // updates even after a later bindComponent.
        business?.observeApplyConnectList(owner, observer)
    }

    override fun takeMic(uid: String, isEnable: Boolean, businessType: Int, callBack: IDataCallback<Int>?) {
        // Unlike the other requests, the callback carries a plain Int rather than a protobuf
        // response.
        business?.takeMic(uid, isEnable, businessType, callBack)
    }

    override fun opLivePositionReq(opUid: Long, opPosition: Int, opObject: Int, opType: Int, callBack: IDataCallback<LpfLiveinterconnect.OpLivePositionResp>?) {
        // opPosition, opObject and opType are forwarded as raw ints with no checking here.
        business?.opLivePosition(opUid, opPosition, opObject, opType, callBack)
    }
}
