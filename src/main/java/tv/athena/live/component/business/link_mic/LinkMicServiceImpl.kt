/*
 * Receives link-mic pushes and sends the refuse-invite request. Subscribing to SlyFacade in init
 * lets registerUnicast receive each ServiceMessage. It matches funcName against four unicast
 * names, parses the bytes into the matching LpfLiveinterconnect type and passes the result to
 * every registered listener in insertion order. The listener list is the only shared state, and it
 * changes only through add and remove. refuseInviteLiveInterconnectReq checks the channel id,
 * builds a reply with isAccept false and maps the server result onto an IDataCallback.
 */
package tv.athena.live.component.business.link_mic

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import tv.athena.annotation.MessageBinding
import tv.athena.annotation.ServiceRegister
import tv.athena.core.sly.SlyFacade
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.link_mic.ILinkMicService
import tv.athena.live.component.business.link_mic.request.LinkMicRequest
import tv.athena.live.utils.AthliveLog
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.service.api.message.ServiceMessage

/**
 * 连麦service实现层
 */
@ServiceRegister(serviceInterface = ILinkMicService::class)
class LinkMicServiceImpl : ILinkMicService {

    /**
     * Each string must equal the funcName the server puts on that push; a push whose name matches
     * none of them is ignored.
     */
    private val inviteUnicastType = "inviteLiveInterconnectUnicast"
    private val inviteResultUnicastType = "inviteLiveInterconnectResultUnicast"
    private val liveInterconnectEndType = "liveInterconnectEndUnicast"
    private val applyConnectUpdateType = "applyConnectUpdateUnicast"

    /**
     * Holds each listener at most once: add ignores duplicates and remove ignores listeners that
     * are not present.
     */
    private val unicastListeners = ArrayList<ILinkMicService.LinkMicUnicastListener>()
    private val linkMicRepository: LinkMicRequest = LinkMicRequest()

    init {
        SlyFacade.subscribe(this)
    }

    override fun addLinkMicUnicastListener(listener: ILinkMicService.LinkMicUnicastListener) {
        if(!unicastListeners.contains(listener)) {
            unicastListeners.add(listener)
        }
    }

    override fun removeLinkMicUnicastListener(listener: ILinkMicService.LinkMicUnicastListener) {
        if(unicastListeners.contains(listener)) {
            unicastListeners.remove(listener)
        }
    }


    /**
     * 监听连麦相关下推
     */
    @MessageBinding
    fun registerUnicast(event: ServiceMessage) {
        // Any other funcName falls through the when and is dropped without logging.
        when(event.funcName) {
            inviteUnicastType -> handleInviteUnicast(event.message)
            inviteResultUnicastType -> handleInviteResultUnicast(event.message)
            liveInterconnectEndType -> handleLiveInterconnectEnd(event.message)
            applyConnectUpdateType -> handleApplyConnectUpdate(event.message)
        }
    }

    /**
     * 处理连麦邀请下推
     */
    private fun handleInviteUnicast(bytes: ByteArray) {
        // As in the other three handlers, a malformed payload makes parseFrom throw before the
        // loop, so no listener is called for that push.
        val inviteLiveInterconnectUnicast = LpfLiveinterconnect.InviteLiveInterconnectUnicast.parseFrom(bytes)
        AthliveLog.logInfo("LinkMicServiceImpl", "handleInviteLiveInterconnectUnicast [inviteLiveInterconnectUnicast : $inviteLiveInterconnectUnicast]")
        unicastListeners.forEach {
            it.onInviteLiveInterconnect(inviteLiveInterconnectUnicast)
        }
    }

    /**
     * 处理邀请连麦结果
     */
    private fun handleInviteResultUnicast(bytes: ByteArray) {
        val inviteLiveInterconnectResultUnicast = LpfLiveinterconnect.InviteLiveInterconnectResultUnicast.parseFrom(bytes)
        AthliveLog.logInfo("LinkMicServiceImpl", "handInviteLiveInterconnectResultUnicast [inviteconnectResultUnicast : $inviteLiveInterconnectResultUnicast]")
        unicastListeners.forEach {
            it.onInviteLiveInterconnectResult(inviteLiveInterconnectResultUnicast)
        }
    }

    /**
     * 处理连麦结束下推
     */
    private fun handleLiveInterconnectEnd(bytes: ByteArray) {
        val liveInterconnectEndUnicast = LpfLiveinterconnect.LiveInterconnectEndUnicast.parseFrom(bytes)
        AthliveLog.logInfo("LinkMicServiceImpl", "handleLiveInterconnectEndUnicast [liveInterconnectEndUnicast : $liveInterconnectEndUnicast]")
        unicastListeners.forEach {
            it.onLiveInterconnectEnd(liveInterconnectEndUnicast)
        }
    }

    /**
     * 处理申请连麦列表变化
     */
    private fun handleApplyConnectUpdate(bytes: ByteArray) {
        val applyConnectUpdateUnicast = LpfLiveinterconnect.ApplyConnectUpdateUnicast.parseFrom(bytes)
        AthliveLog.logInfo("LinkMicServiceImpl", "handleLiveInterconnectUpdateUnicast [$applyConnectUpdateUnicast]")
        unicastListeners.forEach {
            it.onApplyConnectListUpdated(applyConnectUpdateUnicast)
        }
    }

    /**
     * 拒绝连麦邀请
     */
    override fun refuseInviteLiveInterconnectReq(sid: Long, replyInviteUserInfo: LpfLiveinterconnect.LiveInterconnectInfo, businessType: Int, position: Int, isAutoReject: Boolean, callBack: IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>?) {
        // Rejects zero and negative channel ids before any request is sent, reporting -1000
        // through the callback; when callBack is null, the caller is not told.
        if(sid <= 0) {
            AthliveLog.logInfo("LinkMicViewModel", "refuseInviteLiveInterconnectReq [sid : $sid]")
            callBack?.onDataNotAvailable(-1000, "当前频道号值 异常")
            return
        }

        val req = LpfLiveinterconnect.ReplyInviteLiveInterconnectReq().apply {
            this.sid = sid
            // Fixed to false, because this method only declines invitations.
            this.isAccept = false
            this.replyInviteUserInfo = replyInviteUserInfo
            this.businessType = businessType
            this.position = position
            this.isAutoReject = isAutoReject
        }

        AthliveLog.logInfo("LinkMicViewModel", "refuseInviteLiveInterconnectReq [req : $req]")

        linkMicRepository.replyInviteLiveInterconnect(req,
                object : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>() {
                    // Supplies a new, empty response instance to the retry callback.
                    override fun get(): LpfLiveinterconnect.ReplyInviteLiveInterconnectResp {
                        return LpfLiveinterconnect.ReplyInviteLiveInterconnectResp()
                    }

                    // A transport failure passes the service error's code and description straight
                    // to the caller.
                    override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                        AthliveLog.logInfo("LinkMicViewModel", "refuseInviteLiveInterconnectReq onMessageFail [errorCode : ${errorCode.code}]")
                        callBack?.onDataNotAvailable(errorCode.code, errorCode.description)
                    }

                    override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>) {
                        AthliveLog.logInfo("LinkMicViewModel", "refuseInviteLiveInterconnectReq onMessageSuccess [code : ${response.message.code}]")
                        // A delivered reply can still be a business failure. Any nonzero code is
                        // reported as not available, together with the response's description, and
                        // only code 0 reaches onDataLoaded. For example, code 3 becomes
                        // onDataNotAvailable(3, description).
                        if (response.message.code != 0) {
                            callBack?.onDataNotAvailable(response.message.code, response.description)
                        } else {
                            callBack?.onDataLoaded(response.message)
                        }
                    }
                })


    }

    companion object
}
