/*
 * Runs the link-mic flow of a live room: each request method checks its ids, builds an
 * LpfLiveinterconnect or LpfMedia request and hands it to one shared LinkMicRequest sender. A
 * per-request callback then turns the server reply into an IDataCallback result. Most methods read
 * the current sid from channelManager?.channelInfo and reject a null or non-positive value locally
 * with code -1000 before anything is sent. Pushed unicasts arrive through the ILinkMicService
 * listener that init registers and release() removes, so release() must run when the view model is
 * discarded. The video calls and takeMic keep sidByUid, a map from remote uid to sid, in step with
 * who is shown or on mic.
 */
package tv.athena.live.component.business.link_mic

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfMedia
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.link_mic.ILinkMicService
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.api.videoarea.VideoAreaComponentApi
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.basesdk.event.ThunderEngineProxy
import tv.athena.live.component.business.link_mic.request.LinkMicRequest
import tv.athena.live.utils.AthliveLog
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * Serves as both the unicast listener for ILinkMicService and the request front end for
 * LinkMicComponent. It reaches other components (broadcast, room info, video area) through
 * component.componentManager, either at construction or at call time.
 */
class LinkMicViewModel(private val component : LinkMicComponent) : ILinkMicService.LinkMicUnicastListener, IComponentViewModel{

    /**
     * One sender shared by every request method and by heartCountDown. Each call builds a new
     * callback object, so requests in flight at the same time never share result state.
     */
    private val requestSender = LinkMicRequest()

    private val LIVE_CODE_ONE = 1
    private val LIVE_CODE_TWO = 2

    //连麦用户集合
    private val sidByUid = HashMap<String, String>()

    /**
     * Holds the latest apply-list unicast. onApplyConnectListUpdated writes it with postValue, so
     * pushes may arrive off the main thread; observers added through observeApplyConnectList read
     * it.
     */
    private val applyConnectLiveData = MutableLiveData<LpfLiveinterconnect.ApplyConnectUpdateUnicast>()

    /**
     * Assigned once in init and null when no broadcast component is registered. In that case
     * takeMic still reports success to its caller but does not switch the broadcast.
     */
    private val broadcastApi : IBroadcastComponentApi?

    //计时器
    private val heartCountDown = LinkHeartCountDownUtil(Long.MAX_VALUE, 3 * 1000.toLong(), requestSender)

    /**
     * Source of the channel sid that most requests read at call time. If it is null, every method
     * that reads channelInfo sees a null sid: takeMic returns silently and the others answer
     * -1000.
     */
    private val channelManager: RoomApiManager? = component.roomApiManager

    private val videoAreaApi : VideoAreaComponentApi? = component.componentManager.getComponentApi(VideoAreaComponentApi::class.java)

    /**
     * Fetches the broadcast API first, then subscribes to unicasts; release() is the only place
     * that unsubscribes.
     */
    init {
        // Looked up once here, so a broadcast component registered later is not picked up.
        broadcastApi = component.componentManager.getComponentApi(IBroadcastComponentApi::class.java)
        AxisCenter.getService(ILinkMicService::class.java)?.addLinkMicUnicastListener(this)
    }

    fun getComponent() : LinkMicComponent {
        return component
    }

    /**
     * Stops heartCountDown and unregisters the unicast listener. Requests already handed to
     * requestSender are not withdrawn, and their callbacks may still fire after this call.
     */
    fun release() {
        heartCountDown.cancel()
        // If ILinkMicService is not available here, nothing is removed. Registration in init is
        // skipped in the same way when the service is missing.
        AxisCenter.getService(ILinkMicService::class.java)?.removeLinkMicUnicastListener(this)
    }

    /**
     * Only writes a log line. closeLiveInterconnect calls it right after dispatching the close
     * request.
     */
    private fun resetData() {
        AthliveLog.logInfo(TAG, "resetData()")
    }

    /**
     * Invite unicasts are only logged here; no state changes and nothing is forwarded.
     */
    override fun onInviteLiveInterconnect(info : LpfLiveinterconnect.InviteLiveInterconnectUnicast) {
        AthliveLog.logInfo(TAG, "handleInviteLiveInterconnectUnicast[isCancelInvite : ${info.isCancelInvite}]")
    }

    /**
     * Acts only on accepted results. If the local sid is known and differs from the inviter's sid,
     * the result is ignored; otherwise the inviter's room info is reloaded. Example: current 100
     * with invite 200 returns early; both 100 reloads room 100; an unknown current sid with invite
     * 200 reloads room 200.
     */
    override fun onInviteLiveInterconnectResult(info : LpfLiveinterconnect.InviteLiveInterconnectResultUnicast) {
        val isAccept : Boolean = info.isAccept
        AthliveLog.logInfo(TAG, "handInviteLiveInterconnectResultUnicast [isAccept : $isAccept]")
        if (isAccept) {
            val inviteUserInfo = info.inviteUserInfo
            val inviteSid : Long? = inviteUserInfo?.sid
            val currentSid : Long? = channelManager?.channelInfo?.sid
            if (null != currentSid && currentSid != inviteSid) {
                AthliveLog.logInfo(TAG, "handInviteLiveInterconnectResultUnicast [sid : $inviteSid ] != [currentId : $currentSid]")
                return
            }
            // inviteUserInfo may be missing, which leaves inviteSid null; then nothing is fetched.
            if (null != inviteSid) {
                val api = component.componentManager.getComponentApi(RoomInfoApi::class.java)
                // The reload is fire-and-forget. When RoomInfoApi is not registered, the accepted
                // result has no effect here.
                api?.getLiveRoomInfo(inviteSid.toLong())
            }
        }
    }

    /**
     * Only logs the end event along with the number of tracked users. sidByUid is not cleared
     * here; entries stay until removeVideo or takeMic(false) drops them.
     */
    override fun onLiveInterconnectEnd(info : LpfLiveinterconnect.LiveInterconnectEndUnicast) {
        AthliveLog.logInfo(TAG, "handleLiveInterconnectEndUnicast 处理连麦断开单播 businessType = ${info.businessType} " +
            "连麦个数：${sidByUid.size}")
    }

    override fun onApplyConnectListUpdated(info : LpfLiveinterconnect.ApplyConnectUpdateUnicast) {
        // Forwards the push unchanged. Because postValue is used, several pushes that land before
        // the main thread runs reach observers as only the last one.
        applyConnectLiveData.postValue(info)
    }

    fun observeApplyConnectList(owner : LifecycleOwner, observer : Observer<LpfLiveinterconnect.ApplyConnectUpdateUnicast>) {
        // Observers follow the owner's lifecycle: they get updates only while it is active and are
        // dropped when it is destroyed. A new observer at once receives the latest posted list, if
        // there is one.
        applyConnectLiveData.observe(owner, observer)
    }

    /**
     *
     * 获取连麦列表
     */
    fun getInterconnectUserList(callback : IDataCallback<LpfLiveinterconnect.GetInterconnectUserListResp>?) {
        // A null sid means the channel is not initialised yet. Both that case and sid <= 0 are
        // answered locally with -1000, and no request is sent.
        val sid : Long? = channelManager?.channelInfo?.sid
        if (null == sid) {
            AthliveLog.logInfo(TAG, "getInterConnectUserList sid == null")
            callback?.onDataNotAvailable(-1000, "当前频道号未初始化")
            return
        }
        if (sid <= 0) {
            AthliveLog.logInfo(TAG, "getInterConnectUserList [sid: $sid]")
            callback?.onDataNotAvailable(-1000, "当前频道号值异常")
            return
        }
        val req = LpfLiveinterconnect.GetInterconnectUserListReq()
        req.sid = sid.toLong()
        // Fixed to BUSINESS_TYPE_LIVE (1); unlike the other requests, this one takes no business
        // type from the caller.
        req.businessType = BUSINESS_TYPE_LIVE
        AthliveLog.logInfo(TAG, "getInterConnectUserList [req: $req]")
        // InterconnectUserListCallback passes code 0 to onDataLoaded and any other code to
        // onDataNotAvailable.
        requestSender.getInterconnectUserList(req, InterconnectUserListCallback(callback))
    }

    /**
     * 开始连麦
     *
     * @param inviteUid   被邀请人Uid
     * @param inviteSid   被邀请人所在直播间
     * @param position    麦序号
     * @param businessType    当前业务
     * @param extend    扩展字段
     * @param callback    连麦回调接口
     */
    fun inviteUser(inviteUid : Long, inviteSid : Long, position : Int, businessType : Int, extend : String?,
                   callback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        // Invites with type INVITE_TYPE_APPLY_ANCHOR (1), using the caller's position and extend.
        // The checks and the -1000 local errors come from sendInviteReq.
        sendInviteReq(inviteUid, inviteSid, position, extend, businessType, INVITE_TYPE_APPLY_ANCHOR, callback)
    }

    /**
     * 取消开始连麦
     *
     * @param inviteUid   被邀请人Uid
     * @param inviteSid   被邀请人所在直播间
     * @param businessType    当前业务
     * @param callback    连麦回调接口
     */
    fun inviteUserDefault(inviteUid : Long, inviteSid : Long, businessType : Int,
                          callback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {

        // Sends a cancel (isCancelInvite = true) for an INVITE_TYPE_APPLY_ANCHOR invite. A cancel
        // request carries no position or extend.
        cancelSendInviteReq(inviteUid, inviteSid, businessType, INVITE_TYPE_APPLY_ANCHOR, callback)

    }

    /**
     * 开始连麦 -- 和普通邀请的区别 type 不一样
     *
     * @param inviteUid   被邀请人Uid
     * @param inviteSid   被邀请人所在直播间
     * @param businessType    当前业务
     * @param callback    连麦回调接口
     */
    fun cancelInviteUser(inviteUid : Long, inviteSid : Long, businessType : Int,
                         callback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        // Sends a new invite, not a cancel: isCancelInvite stays false and inviteType is
        // INVITE_TYPE_USER (2). Position falls back to the default 1 and extend to an empty
        // string.
        sendInviteReq(inviteUid, inviteSid, businessType = businessType, inviteType = INVITE_TYPE_USER, callback = callback)
    }

    /**
     * 取消开始连麦 -- 和普通的取消连麦的区别 type 不一样
     *
     * @param inviteUid
     * @param inviteSid
     * @param businessType
     * @param callback
     */
    fun inviteUserOfType(inviteUid : Long, inviteSid : Long, businessType : Int,
                         callback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        // Sends a cancel (isCancelInvite = true) for an INVITE_TYPE_USER invite and goes through
        // the same checks as the other cancels.
        cancelSendInviteReq(inviteUid, inviteSid, businessType, INVITE_TYPE_USER, callback)
    }

    /**
     * 通过sid开始连麦
     *
     * @param businessType
     * @param callback
     */
    fun inviteUserBySid(businessType : Int, callback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        // Both uid and sid are passed as 0. sendInviteReq does not require them to be positive
        // for INVITE_TYPE_SID.
        sendInviteReq(0, 0, businessType = businessType, inviteType = INVITE_TYPE_SID, callback = callback)
    }

    /**
     * 通过sid取消开始连麦
     *
     * @param businessType
     * @param callback
     */
    fun cancelInviteUserBySid(businessType : Int, callback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {
        // Both uid and sid are passed as 0. cancelSendInviteReq does not require them to be
        // positive for INVITE_TYPE_SID.
        cancelSendInviteReq(0, 0, businessType, INVITE_TYPE_SID, callback)
    }

    //************************ 开始连麦 ********************************S
    //获取连麦返回
    private class InviteCallback(private val dataCallback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>() {
        override fun get(): LpfLiveinterconnect.InviteLiveInterconnectResp {
            return LpfLiveinterconnect.InviteLiveInterconnectResp()
        }

        /**
         * Transport failure: forwards the framework's own code and description, so these errors
         * never carry -1000.
         */
        override fun onMessageFail(errorCode : ServiceFailResult, ex : Exception?) {
            AthliveLog.logInfo(TAG, "sendInviteReq onMessageFail ${errorCode.code} -- ${ex?.message}")
            dataCallback?.onDataNotAvailable(errorCode.code, errorCode.description)
        }

        /**
         * A delivered reply can still fail. A non-zero code reports the message's extend field as
         * the error text, while the batch callback uses its message field instead.
         */
        override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.InviteLiveInterconnectResp>) {
            AthliveLog.logInfo(TAG, "sendInviteReq onMessageSuccess [code : ${response.message.code}] ")
            if (0 != response.message.code) {
                dataCallback?.onDataNotAvailable(response.message.code, response.message.extend)
            } else {
                dataCallback?.onDataLoaded(response.message)
            }
        }

    }

    /**
     *
     * @param inviteUidArray  被邀请人的Uid
     * @param inviteSid   被邀请人的sid
     * @param position    麦序号
     * @param extend
     * @param businessType
     * @param callback
     */
    fun sendBatchInviteReq(inviteUidArray : LongArray, inviteSid : Long, position : Int, extend : String?,
                           businessType : Int, callback : IDataCallback<LpfLiveinterconnect.BatchInviteLiveInterconnectResp>?) {
        // Checks run in this order: channel sid null, channel sid <= 0, empty uid array, inviteSid
        // <= 0. The first one that fails answers -1000 and stops. Only the array's emptiness is
        // checked, not the value of each uid.
        val sid : Long? = channelManager?.channelInfo?.sid
        if (null == sid) {
            AthliveLog.logInfo(TAG, "sendBatchInviteReq sid == null")
            callback?.onDataNotAvailable(-1000, "当前频道号没有初始化")
            return
        }
        if (sid <= 0) {
            AthliveLog.logInfo(TAG, "sendBatchInviteReq [sid : $sid]")
            callback?.onDataNotAvailable(-1000, "当前频道号值异常")
            return
        }
        if (inviteUidArray.isEmpty()) {
            AthliveLog.logInfo(TAG, "sendBatchInviteReq [inviteUidArray : $inviteUidArray]")
            callback?.onDataNotAvailable(-1000, "inviteUid 值异常")
            return
        }
        if (0 >= inviteSid) {
            AthliveLog.logInfo(TAG, "sendBatchInviteReq [inviteSid : $inviteSid]")
            callback?.onDataNotAvailable(-1000, "inviteSid 值异常")
            return
        }

        val req = LpfLiveinterconnect.BatchInviteLiveInterconnectReq()
        req.sid = sid
        // The caller's array object is assigned directly, so changing it before the request is
        // serialised changes what is sent.
        req.inviteUids = inviteUidArray
        req.position = position
        req.extend = extend
        req.businessType = businessType
        AthliveLog.logInfo(TAG, "sendBatchInviteReq [req : $req]")
        // BatchInviteCallback reports the outcome. No local state such as sidByUid changes for
        // invites.
        requestSender.batchInviteLiveInterconnect(req, BatchInviteCallback(callback))

    }

    /**
     * Same split as InviteCallback: code 0 goes to onDataLoaded. A non-zero reply reports
     * message.message as the error text.
     */
    private class BatchInviteCallback(private val dataCallback : IDataCallback<LpfLiveinterconnect.BatchInviteLiveInterconnectResp>?) : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.BatchInviteLiveInterconnectResp>() {
        override fun get(): LpfLiveinterconnect.BatchInviteLiveInterconnectResp {
            return LpfLiveinterconnect.BatchInviteLiveInterconnectResp()
        }

        override fun onMessageFail(errorCode : ServiceFailResult, ex : Exception?) {
            AthliveLog.logInfo(TAG, "sendBatchInviteReq onMessageFail ${errorCode.code} -- ${ex?.message}")
            dataCallback?.onDataNotAvailable(errorCode.code, errorCode.description)
        }

        override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.BatchInviteLiveInterconnectResp>) {
            AthliveLog.logInfo(TAG, "sendBatchInviteReq onMessageSuccess [code : ${response.message.code}] ")
            if (0 != response.message.code) {
                // Here the error text comes from the response's message field, not from extend as
                // in InviteCallback.
                dataCallback?.onDataNotAvailable(response.message.code, response.message.message)
            } else {
                dataCallback?.onDataLoaded(response.message)
            }
        }

    }

    //触发开始连麦请求
    private fun sendInviteReq(inviteUid : Long, inviteSid : Long, position : Int = 1,
                              extend : String? = "", businessType : Int, inviteType : Int,
                              callback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {

        // Shared by inviteUser, cancelInviteUser and inviteUserBySid. The channel sid must be
        // present and positive for every invite type. The invitee uid and sid must be positive
        // unless inviteType is INVITE_TYPE_SID, which is why the by-sid path can pass 0 for both.
        // Example: type 2 with inviteUid 0 fails with -1000 before inviteSid is checked.
        val sid : Long? = channelManager?.channelInfo?.sid
        if (null == sid)  {
            AthliveLog.logInfo(TAG, "sendInviteReq sid == null")
            callback?.onDataNotAvailable(-1000, "当前频道号没有初始化")
            return
        }
        if (0 >= sid) {
            AthliveLog.logInfo(TAG, "sendInviteReq [sid : $sid]")
            callback?.onDataNotAvailable(-1000, "当前频道号值异常")
            return
        }
        if (INVITE_TYPE_SID != inviteType && 0 >= inviteUid) {
            AthliveLog.logInfo(TAG, "sendInviteReq [inviteUid : $inviteUid]")
            callback?.onDataNotAvailable(-1000, "inviteUid 值异常")
            return
        }
        if (INVITE_TYPE_SID != inviteType && 0 >= inviteSid) {
            AthliveLog.logInfo(TAG, "sendInviteReq [inviteSid : $inviteSid]")
            callback?.onDataNotAvailable(-1000, "inviteSid 值异常")
            return
        }
        val req = LpfLiveinterconnect.InviteLiveInterconnectReq()
        // The sender's own channel sid goes here; inviteSid below is the invitee's room.
        req.sid = sid
        req.inviteUid = inviteUid
        req.inviteSid = inviteSid
        req.inviteType = inviteType
        req.position = position
        // Always false on this path; cancels are built only by cancelSendInviteReq.
        req.isCancelInvite = false
        req.extend = extend
        req.businessType = businessType
        AthliveLog.logInfo(TAG, "sendInviteReq [req : $req]")
        requestSender.inviteLiveInterconnect(req, InviteCallback(callback))

    }

    /**
     * Uses the same checks as sendInviteReq, including the INVITE_TYPE_SID exemption for uid and
     * sid, but builds a cancel: isCancelInvite is true and position and extend are never assigned.
     * It serves inviteUserDefault, inviteUserOfType and cancelInviteUserBySid, and
     * CancelInviteCallback handles the reply.
     */
    private fun cancelSendInviteReq(inviteUid : Long, inviteSid : Long, businessType : Int, inviteType : Int,
                                    callback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) {

        val sid : Long? = channelManager?.channelInfo?.sid
        if (null == sid) {
            AthliveLog.logInfo(TAG, "cancelSendInviteReq sid == null")
            callback?.onDataNotAvailable(-1000, "当前频道号没有初始化")
            return
        }
        if (0 >= sid) {
            AthliveLog.logInfo(TAG, "cancelSendInviteReq [sid : $sid]")
            callback?.onDataNotAvailable(-1000, "当前频道号 值异常")
            return
        }
        if (INVITE_TYPE_SID != inviteType && 0 >= inviteUid) {
            AthliveLog.logInfo(TAG, "cancelSendInviteReq [inviteUid : $inviteUid]")
            callback?.onDataNotAvailable(-1000, "inviteUid 值异常")
            return
        }
        if (INVITE_TYPE_SID != inviteType && 0 >= inviteSid) {
            AthliveLog.logInfo(TAG, "cancelSendInviteReq [inviteSid : $inviteSid]")
            callback?.onDataNotAvailable(-1000, "inviteSid 值异常")
            return
        }
        val req = LpfLiveinterconnect.InviteLiveInterconnectReq()
        req.sid = sid
        req.inviteUid = inviteUid
        req.inviteSid = inviteSid
        req.inviteType = inviteType
        req.isCancelInvite = true
        req.businessType = businessType
        AthliveLog.logInfo(TAG, "cancelInviteReq [req : $req]")
        // Goes through the same inviteLiveInterconnect call as invites; only isCancelInvite and
        // the callback class differ.
        requestSender.inviteLiveInterconnect(req, CancelInviteCallback(callback))

    }

    //取消连麦请求 返回
    private class CancelInviteCallback(private val dataCallback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>?) : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>() {
        override fun get(): LpfLiveinterconnect.InviteLiveInterconnectResp {
            return LpfLiveinterconnect.InviteLiveInterconnectResp()
        }

        override fun onMessageFail(errorCode : ServiceFailResult, ex : Exception?) {
            AthliveLog.logInfo(TAG, "cancelSendInviteReq onMessageFail ${errorCode.code} - ${errorCode.description}")
            dataCallback?.onDataNotAvailable(errorCode.code, errorCode.description)
        }

        /**
         * Same mapping as InviteCallback: code 0 is success, and otherwise the message's extend
         * field carries the error text.
         */
        override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.InviteLiveInterconnectResp>) {
            AthliveLog.logInfo(TAG, "cancelSendInviteReq onMessageSuccess [${response.message.code}] ")
            if (0 != response.message.code) {
                dataCallback?.onDataNotAvailable(response.message.code, response.message.extend)
            } else {
                dataCallback?.onDataLoaded(response.message)
            }
        }
    }

    //************************ 开始连麦 ********************************S

    /**
     * 接受连麦邀请
     *
     * @param replyInviteUserInfo
     * @param businessType
     * @param position
     * @param extend
     * @param dataCallback
     */
    fun acceptInviteLiveInterconnect(replyInviteUserInfo : LpfLiveinterconnect.LiveInterconnectInfo, businessType : Int,
                                     position : Int, extend : String?, dataCallback : IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>?) {

        // Only the channel sid is checked; replyInviteUserInfo, position and extend are passed
        // through unchecked. isAccept is fixed to true and isAutoReject to false.
        val sid : Long? = channelManager?.channelInfo?.sid
        if (null == sid) {
            AthliveLog.logInfo(TAG, "acceptInviteLiveInterconnectReq sid == null")
            dataCallback?.onDataNotAvailable(-1000, "当前频道号没有初始化")
            return
        }
        if (0 >= sid) {
            AthliveLog.logInfo(TAG, "acceptInviteLiveInterconnectReq [sid: $sid]")
            dataCallback?.onDataNotAvailable(-1000, "当前频道号值异常")
            return
        }

        val req = LpfLiveinterconnect.ReplyInviteLiveInterconnectReq()
        req.sid = sid
        req.isAccept = true
        // The invite info is sent back as received, so it should be the LiveInterconnectInfo that
        // came with the invite.
        req.replyInviteUserInfo = replyInviteUserInfo
        req.businessType = businessType
        req.isAutoReject = false
        req.position = position
        req.extend = extend
        AthliveLog.logInfo(TAG, "acceptInviteLiveInterconnectReq [req : $req]")
        // Captured so the callback reloads room info for the channel the reply was sent from,
        // whatever channelInfo holds by the time the answer arrives.
        val currentSid = sid
        requestSender.replyInviteLiveInterconnect(req, object : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>() {
            override fun get(): LpfLiveinterconnect.ReplyInviteLiveInterconnectResp {
                return LpfLiveinterconnect.ReplyInviteLiveInterconnectResp()
            }

            override fun onMessageFail(errorCode : ServiceFailResult, ex : Exception?) {
                AthliveLog.logInfo(TAG, "acceptInviteLiveInterconnectReq onMessageFail [code : ${errorCode.code}]")
                dataCallback?.onDataNotAvailable(errorCode.code, errorCode.description)
            }

            override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>) {
                AthliveLog.logInfo(TAG, "acceptInviteLiveInterconnectReq onMessageSuccess [code : ${response.message.code}]")
                if (0 != response.message.code) {
                    // A non-zero code reports response.description rather than a field of the
                    // message.
                    dataCallback?.onDataNotAvailable(response.message.code, response.description)
                } else {
                    dataCallback?.onDataLoaded(response.message)
                    val roomInfoApi = getComponent().componentManager.getComponentApi(RoomInfoApi::class.java)
                    // Runs only after a code 0 reply and only after the caller has been told of
                    // the success.
                    roomInfoApi?.getLiveRoomInfo(currentSid)
                }
            }

        })
    }

    /**
     * 拒绝连麦邀请
     *
     * @param replyInviteUserInfo
     * @param businessType
     * @param position
     * @param isAutoReject
     * @param callback
     */
    fun refuseInviteLiveInterconnect(replyInviteUserInfo : LpfLiveinterconnect.LiveInterconnectInfo, businessType : Int,
                                     position : Int, isAutoReject : Boolean,
                                     callback : IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>?) {

        //拒绝连麦
        val sid : Long? = channelManager?.channelInfo?.sid
        // Unlike the other requests, only a null sid is rejected here; a sid of 0 or below is
        // handed on to the service. The request goes through ILinkMicService rather than
        // requestSender. If that service is not registered, nothing is sent and callback is never
        // invoked.
        if (null == sid) {
            AthliveLog.logInfo(TAG, "refuseInviteLiveInterconnectReq sid == null")
            callback?.onDataNotAvailable(-1000, "当前频道号为初始化")
            return
        }
        val service = AxisCenter.getService(ILinkMicService::class.java)
        service?.let {
            it.refuseInviteLiveInterconnectReq(sid, replyInviteUserInfo, businessType, position, isAutoReject, callback)
        }
    }

    //*************** 关闭连麦 *******************

    /**
     *
     * @param closeUid  被关闭人的Uid
     * @param businessType
     * @param dataCallback
     */
    fun closeLiveInterconnect(closeUid: Long, businessType: Int, dataCallback : IDataCallback<LpfLiveinterconnect.CloseLiveInterconnectResp>?) {
        // Checks run in order: channel sid null, sid <= 0, closeUid <= 0. Each failure is answered
        // with -1000, and no request or reset follows.
        val sid : Long? = channelManager?.channelInfo?.sid
        if (null == sid) {
            AthliveLog.logInfo(TAG, "closeLiveInterconnectReq sid == null")
            dataCallback?.onDataNotAvailable(-1000, "当前频道号未初始化")
            return
        }
        if (0 >= sid) {
            AthliveLog.logInfo(TAG, "closeLiveInterconnectReq [sid : $sid]")
            dataCallback?.onDataNotAvailable(-1000, "当前频道号值异常")
            return
        }
        if (0 >= closeUid) {
            AthliveLog.logInfo(TAG, "closeLiveInterconnectReq [closeUid : $closeUid]")
            dataCallback?.onDataNotAvailable(-1000, "closeUid 值异常")
            return
        }
        val req = LpfLiveinterconnect.CloseLiveInterconnectReq()
        req.sid = sid.toLong()
        req.businessType = businessType
        req.closeUid = closeUid

        AthliveLog.logInfo(TAG, "closeLiveInterconnectReq [req : $req]")
        // Captured for the callback, which reloads room info for this sid.
        val currentSid = sid.toLong()
        requestSender.closeLiveInterconnect(req, object : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.CloseLiveInterconnectResp>() {
            override fun get(): LpfLiveinterconnect.CloseLiveInterconnectResp {
                return LpfLiveinterconnect.CloseLiveInterconnectResp()
            }

            override fun onMessageFail(errorCode : ServiceFailResult, ex : Exception?) {
                AthliveLog.logInfo(TAG, "closeLiveInterconnectReq onMessageFail [code : ${errorCode.code}]")
                dataCallback?.onDataNotAvailable(errorCode.code, errorCode.description)
            }

            override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.CloseLiveInterconnectResp>) {
                AthliveLog.logInfo(TAG, "closeLiveInterconnectReq onMessageSuccess [code : ${response.message.code}]")
                if (0 != response.message.code) {
                    dataCallback?.onDataNotAvailable(response.message.code, response.description)
                } else {
                    dataCallback?.onDataLoaded(response.message)
                }
                // Room info is reloaded after every delivered reply, whether its code is 0 or not.
                // Only a transport failure in onMessageFail skips the reload.
                val roomInfoApi = getComponent().componentManager.getComponentApi(RoomInfoApi::class.java)
                roomInfoApi?.getLiveRoomInfo(currentSid)
            }
        })
        // Runs as soon as the request is handed off, before any reply, so it cannot depend on the
        // close outcome.
        resetData()
    }

    /**
     * 播放某个用户视频
     */
    fun addVideo(sid : String, remoteUid : String, viewContainer : ViewGroup, businessType : Int) {
        // The video area component is looked up on every call. If it is missing, playback is
        // skipped but the uid is still written to sidByUid.
        AthliveLog.logInfo(TAG, "addVideo 调用播放模块， 进行播放 [sid: $sid] - [remoteUid: $remoteUid] - [viewContainer: $viewContainer] - [businessType : $businessType]")
        component.componentManager.getComponentApi(VideoAreaComponentApi::class.java)?.addVideo(sid, remoteUid, viewContainer)
        // A uid is stored once; adding the same uid again overwrites its sid with the latest one.
        sidByUid[remoteUid] = sid
    }

    /**
     * Moves the remote user's video into another container and records the uid-to-sid pair the
     * same way addVideo does, even when no video component is registered.
     */
    fun switchVideoContainer(sid : String, remoteUid : String, viewContainer : ViewGroup, businessType : Int) {
        component.componentManager.getComponentApi(VideoAreaComponentApi::class.java)?.switchVideoContainer(sid, remoteUid, viewContainer)
        sidByUid[remoteUid] = sid
    }

    /**
     * 停止播放某个用户视频
     */
    fun removeVideo(sid : String, remoteUid : String, businessType : Int) {
        AthliveLog.logInfo(TAG, "removeVideo 停止调用播放模块,[sid: $sid] - [remoteUid: $remoteUid] - [businessType: $businessType]")
        // The uid leaves sidByUid before the video area is asked to stop, so the map is updated
        // even when no video component exists.
        sidByUid.remove(remoteUid)
        component.componentManager.getComponentApi(VideoAreaComponentApi::class.java)?.removeVideo(sid, remoteUid)
    }

    //*************** 关闭连麦 *******************

    /**
     * 发送申请连麦请求
     *
     * @param anchorUid
     * @param businessType
     * @param callback
     */
    private fun sendApplyConnectReq(anchorUid : Long, businessType: Int, sid : Long, opType : Int, callback: IDataCallback<LpfLiveinterconnect.ApplyConnectResp>?) {
        // Uses the sid passed in by the caller, not channelInfo's sid. anchorUid is checked first,
        // then sid; either value <= 0 fails locally with -1000. opType is
        // APPLY_CONNECT_OP_TYPE_ADD (0) from applyConnect or APPLY_CONNECT_OP_TYPE_REMOVE (1) from
        // cancelApplyConnect.
        if (0 >= anchorUid) {
            AthliveLog.logInfo(TAG, "sendApplyConnectReq [anchorUid : $anchorUid]")
            callback?.onDataNotAvailable(-1000, "anchorUid 值异常")
            return
        }
        if (0 >= sid) {
            AthliveLog.logInfo(TAG, "sendApplyConnectReq [sid : $sid]")
            callback?.onDataNotAvailable(-1000, "sid 值异常")
            return
        }
        val req = LpfLiveinterconnect.ApplyConnectReq()
        req.sid = sid
        req.anchorUid = anchorUid
        req.businessType = businessType
        req.opType = opType
        AthliveLog.logInfo(TAG, "sendApplyConnectReq [req : $req]")
        requestSender.applyConnect(req, ApplyConnectCallback(callback))

    }

    fun applyConnect(anchorUid: Long, businessType: Int, sid : Long, callback: IDataCallback<LpfLiveinterconnect.ApplyConnectResp>?) {
        // Sends opType 0; the checks and the -1000 errors are those of sendApplyConnectReq.
        sendApplyConnectReq(anchorUid, businessType, sid, APPLY_CONNECT_OP_TYPE_ADD, callback)
    }

    fun cancelApplyConnect(anchorUid: Long, businessType: Int, sid: Long, callback: IDataCallback<LpfLiveinterconnect.ApplyConnectResp>?) {
        // Sends the same request with opType 1, so it passes the same anchorUid and sid checks.
        sendApplyConnectReq(anchorUid, businessType, sid, APPLY_CONNECT_OP_TYPE_REMOVE, callback)
    }

    //**************** 申请连麦 **************************
    private class ApplyConnectCallback(private val dataCallback : IDataCallback<LpfLiveinterconnect.ApplyConnectResp>?) : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.ApplyConnectResp>() {
        override fun get(): LpfLiveinterconnect.ApplyConnectResp {
            return LpfLiveinterconnect.ApplyConnectResp()
        }

        override fun onMessageFail(errorCode : ServiceFailResult, ex : Exception?) {
            AthliveLog.logInfo(TAG, "sendApplyConnectReq onMessageFail $errorCode ")
            dataCallback?.onDataNotAvailable(errorCode.code, errorCode.description)
        }

        /**
         * Non-zero codes report response.description; code 0 hands the whole message to
         * onDataLoaded.
         */
        override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.ApplyConnectResp>) {
            AthliveLog.logInfo(TAG, "sendApplyConnectReq onMessageSuccess [code : ${response.message.code}]")
            if (0 != response.message.code) {
                dataCallback?.onDataNotAvailable(response.message.code, response.description)
            } else {
                dataCallback?.onDataLoaded(response.message)
            }
        }

    }

    //**************** 申请连麦 **************************


    /**
     * 获取连麦队列
     */
    private class ApplyConnectListCallback(private val dataCallback : IDataCallback<LpfLiveinterconnect.GetApplyConnectListResp>?) : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.GetApplyConnectListResp>() {
        override fun get(): LpfLiveinterconnect.GetApplyConnectListResp {
            return LpfLiveinterconnect.GetApplyConnectListResp()
        }

        override fun onMessageFail(errorCode : ServiceFailResult, ex : Exception?) {
            AthliveLog.logInfo(TAG, "getApplyConnectListReq onMessageFail $errorCode ")
            dataCallback?.onDataNotAvailable(errorCode.code, errorCode.description)
        }

        override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.GetApplyConnectListResp>) {
            AthliveLog.logInfo(TAG, "getApplyConnectListReq onMessageSuccess [code : ${response.message.code}]")
            if (0 != response.message.code) {
                dataCallback?.onDataNotAvailable(response.message.code, response.description)
            } else {
                dataCallback?.onDataLoaded(response.message)
            }
        }

    }

    /**
     * 获取连麦队列
     */
    fun getApplyConnectList(anchorUid : Long, businessType : Int, sid : Long,
                            callback : IDataCallback<LpfLiveinterconnect.GetApplyConnectListResp>?) {
        // Like sendApplyConnectReq, this takes the sid from the caller. The request object is
        // built before the checks and is simply dropped if anchorUid or sid is not positive.
        val req = LpfLiveinterconnect.GetApplyConnectListReq()
        if (0 >= anchorUid) {
            AthliveLog.logInfo(TAG, "getApplyConnectListReq [anchorUid : $anchorUid]")
            callback?.onDataNotAvailable(-1000, "anchorUid 值异常")
            return
        }
        if (0 >= sid) {
            AthliveLog.logInfo(TAG, "getApplyConnectListReq [sid : $sid]")
            callback?.onDataNotAvailable(-1000, "sid 值异常")
            return
        }
        req.sid = sid
        req.anchorUid = anchorUid
        req.businessType = businessType
        AthliveLog.logInfo(TAG, "getApplyConnectListReq [req : $req]")
        requestSender.getApplyConnectList(req, ApplyConnectListCallback(callback))
    }


    /**
     * 上麦或下麦
     *
     * @param uid       上麦的uid
     * @param isTake    上麦或下麦
     * @param businessType 上麦的业务线
     */
    fun takeMic(uid : String, isTake: Boolean, businessType: Int, dataCallback: IDataCallback<Int>?) {
        AthliveLog.logInfo(TAG, "takeMic($uid, $isTake, $businessType)")

        // Taking the mic is a two-step path: check the channel sid, then fetch a live token. Only
        // on a code 0 reply is the uid recorded, the broadcast switched on and the token given to
        // ThunderEngineProxy before 0 is reported. A null or non-positive sid ends the call with a
        // log only, and dataCallback is never invoked.
        if (isTake) {
            val sid : Long? = channelManager?.channelInfo?.sid
            if (null == sid) {
                AthliveLog.logInfo(TAG, "takeMic sid == null")
                return
            }
            if (0 >= sid) {
                AthliveLog.logInfo(TAG, "takeMic [sid : $sid] invalied")
                return
            }

            AthliveLog.logInfo(TAG, "takeMic [sid: $sid)")

            val req = LpfMedia.GetLiveTokenReq()
            // Only the sid is sent; the token is issued for the channel, not for the uid argument.
            req.sid = sid

            requestSender.getLiveToken(req, object : ServiceUtils.RetryStrategyCallback<LpfMedia.GetLiveTokenResp>() {
                override fun get(): LpfMedia.GetLiveTokenResp {
                    return LpfMedia.GetLiveTokenResp()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    AthliveLog.logInfo("BroadcastViewModel", "getLiveToken() onMessageFail() $errorCode")
                    dataCallback?.onDataNotAvailable(errorCode.code, errorCode.description)
                }

                override fun onMessageSuccess(response: ServiceResponse<LpfMedia.GetLiveTokenResp>) {
                    AthliveLog.logInfo("BroadcastViewModel", "takeMic $isTake")
                    val code = response.message.code
                    if (0 != code)  {
                        AthliveLog.logInfo(TAG, "getLiveToken() code = $code")
                        dataCallback?.onDataNotAvailable(code, response.description)
                    } else {
                        // Recorded only after a successful token reply, so a failed fetch leaves
                        // sidByUid unchanged.
                        sidByUid[uid] = sid.toString()

                        // The broadcast is switched on before the new token reaches the engine;
                        // both happen before the caller is told of success.
                        broadcastApi?.takeMic(isTake)

                        // The token string is turned into bytes with Kotlin's default UTF-8
                        // encoding. If no engine instance exists, the update is skipped but
                        // success is still reported.
                        ThunderEngineProxy.instance?.updateToken(response.message.token.toByteArray())
                        dataCallback?.onDataLoaded(0)
                    }
                }

            })


        } else {
            // Leaving the mic needs no server call: the uid is dropped, the broadcast is switched
            // off and success is reported synchronously. This happens whatever the channel sid is.
            sidByUid.remove(uid)
            broadcastApi?.takeMic(isTake)
            dataCallback?.onDataLoaded(0)

            AthliveLog.logInfo(TAG, "takeMic size = ${sidByUid.size}")
        }

    }

    //**************** 操作麦位 **************************
    private class OpLivePositionCallback(private val dataCallback : IDataCallback<LpfLiveinterconnect.OpLivePositionResp>?) : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.OpLivePositionResp>() {
        override fun get(): LpfLiveinterconnect.OpLivePositionResp {
            return LpfLiveinterconnect.OpLivePositionResp()
        }

        override fun onMessageFail(errorCode : ServiceFailResult, ex : Exception?) {
            AthliveLog.logInfo(TAG, "opLivePositionReq onMessageFail $errorCode")
            dataCallback?.onDataNotAvailable(errorCode.code, errorCode.description)
        }

        override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.OpLivePositionResp>) {
            // Code 0 is checked first. On failure the message field is logged, but the caller
            // receives response.description.
            if (0 == response.message.code) {
                AthliveLog.logInfo(TAG, "opLivePositionReq success")
                dataCallback?.onDataLoaded(response.message)
            } else {
                AthliveLog.logInfo(TAG, "opLivePositionReq fail code:${response.message.code},message:${response.message.message}")
                dataCallback?.onDataNotAvailable(response.message.code, response.description)
            }
        }

    }

    /**
     * 操作麦位
     *
     * @param opUid
     * @param opPosition
     * @param opObject
     * @param opType
     * @param callback
     */
    fun opLivePosition(opUid : Long, opPosition : Int, opObject : Int, opType : Int,
                       callback : IDataCallback<LpfLiveinterconnect.OpLivePositionResp>?) {
        // opUid is checked before the channel sid, so opUid 0 with an uninitialised channel
        // reports the opUid error. opPosition, opObject and opType are sent without any checks.
        val req = LpfLiveinterconnect.OpLivePositionReq()
        val sid : Long? = channelManager?.channelInfo?.sid
        if (0 >= opUid) {
            AthliveLog.logInfo(TAG, "opLivePositionReq [opUid : $opUid]")
            callback?.onDataNotAvailable(-1000, "opUid 值异常")
            return
        }
        if (sid == null) {
            AthliveLog.logInfo(TAG, "opLivePositionReq sid == null")
            callback?.onDataNotAvailable(-1000, "sid 当前值未初始化")
            return
        }
        if (0 >= sid) {
            AthliveLog.logInfo(TAG, "opLivePositionReq [sid: $sid]")
            callback?.onDataNotAvailable(-1000, "sid 值异常")
            return
        }
        req.sid = sid
        req.opUid = opUid
        req.opPosition = opPosition
        req.opObject = opObject
        req.opType = opType
        AthliveLog.logInfo(TAG, "opLivePositionReq [req: $req]")
        // OpLivePositionCallback reports the reply; no local state such as sidByUid changes here.
        requestSender.opLivePosition(req, OpLivePositionCallback(callback))
    }

    /**
     * Unlike the other callbacks this class is public, so code outside the view model can use it.
     * It logs connectInfoUserList's size before checking the reply code.
     */
    class InterconnectUserListCallback(private val dataCallback: IDataCallback<LpfLiveinterconnect.GetInterconnectUserListResp>?) : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.GetInterconnectUserListResp>() {
        override fun get(): LpfLiveinterconnect.GetInterconnectUserListResp {
            return LpfLiveinterconnect.GetInterconnectUserListResp()
        }

        override fun onMessageFail(errorCode : ServiceFailResult, ex : Exception?) {
            AthliveLog.logInfo("LinkMicViewModel", "getInterConnectUserList onMessageFail ${errorCode.code} -- ${ex?.message}")
            dataCallback?.onDataNotAvailable(errorCode.code, errorCode.description)
        }

        override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.GetInterconnectUserListResp>) {
            AthliveLog.logInfo("LinkMicViewModel", "getInterConnectUserList onMessageSuccess [code : ${response.message.code}] " +
                "[list: ${response.message.connectInfoUserList.size}] ")
            // Same split as the other callbacks: code 0 delivers the whole response, and anything
            // else reports response.description.
            if (0 != response.message.code) {
                dataCallback?.onDataNotAvailable(response.message.code, response.description)
            } else {
                dataCallback?.onDataLoaded(response.message)
            }
        }
    }

    /**
     * Numeric values sent in requests. INVITE_TYPE_SID (3) is the only invite type exempt from the
     * invitee uid and sid checks, and BUSINESS_TYPE_LIVE is used only by getInterconnectUserList.
     */
    companion object {
        private const val TAG = "LinkMicViewModel"

        private const val BUSINESS_TYPE_LIVE = 1

        private const val INVITE_TYPE_APPLY_ANCHOR = 1
        private const val INVITE_TYPE_USER = 2
        private const val INVITE_TYPE_SID = 3

        /**
         * opType values for ApplyConnectReq: 0 is sent by applyConnect and 1 by
         * cancelApplyConnect.
         */
        private const val APPLY_CONNECT_OP_TYPE_ADD = 0
        private const val APPLY_CONNECT_OP_TYPE_REMOVE = 1
    }
}
