/*
 * Sends link-mic interconnect RPCs to the lpfMedia service. Each public method wraps the given
 * protobuf request in a ServiceUtils.ServiceReq, sets the function name from a private constant
 * and the server name, then passes it with the caller's RetryStrategyCallback to
 * ServiceUtils.sendRequest. No method returns a value or keeps state between calls, so responses
 * and failures reach the caller only through that callback. getLiveToken follows the same path but
 * uses inline literals and LpfMedia types.
 */
package tv.athena.live.component.business.link_mic.request

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfMedia

import tv.athena.live.utils.ServiceUtils

class LinkMicRequest {
    /**
     * The server name every interconnect method sends to. getLiveToken repeats the same string
     * inline, so changing this value alone would split the two.
     */
    private val serviceName = "lpfMedia"
    /**
     * These strings go out as functionName, so each must match the remote method name exactly; a
     * typo only shows up as a failed call through the callback.
     */
    private val getInterconnectUserListMethod = "getInterconnectUserList"
    private val updateInviteSwitchMethod = "updateInviteSwitch"
    private val getInviteSwitchMethod = "getInviteSwitch"
    private val inviteMethod = "inviteLiveInterconnect"
    private val batchInviteMethod = "batchInviteLiveInterconnect"
    private val inviteUnicastMethod = "inviteLiveInterconnectUnicast"
    private val replyInviteMethod = "replyInviteLiveInterconnect"
    private val inviteResultUnicastMethod = "inviteLiveInterconnectResultUnicast"
    private val closeMethod = "closeLiveInterconnect"
    private val liveInterconnectEndUnicastMethod = "liveInterconnectEndUnicast"
    private val heartbeatMethod = "liveInterconnectHeartbeat"
    private val applyConnectMethod = "applyConnect"
    private val getApplyConnectListMethod = "getApplyConnectList"
    private val opLivePositionMethod = "opLivePosition"

    /**
     * The request object is sent as given, so the caller must fill in every field the server
     * expects.
     */
    fun getInterconnectUserList(req: LpfLiveinterconnect.GetInterconnectUserListReq, callback: ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.GetInterconnectUserListResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = getInterconnectUserListMethod
        serviceReq.serverName = serviceName
        // The response or error is delivered through callback; any retry behaviour belongs to
        // ServiceUtils and the callback, not to this class.
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    fun inviteLiveInterconnect(req: LpfLiveinterconnect.InviteLiveInterconnectReq, callback: ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = inviteMethod
        serviceReq.serverName = serviceName
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    /**
     * Uses the batch request type, so a single call carries several invitees instead of repeating
     * inviteLiveInterconnect.
     */
    fun batchInviteLiveInterconnect(req: LpfLiveinterconnect.BatchInviteLiveInterconnectReq, callback: ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.BatchInviteLiveInterconnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = batchInviteMethod
        serviceReq.serverName = serviceName
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    /**
     * One function name serves both accepting and refusing an invite; the choice has to be encoded
     * in the request object.
     */
    fun replyInviteLiveInterconnect(req: LpfLiveinterconnect.ReplyInviteLiveInterconnectReq, callback: ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = replyInviteMethod
        serviceReq.serverName = serviceName
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    fun closeLiveInterconnect(req: LpfLiveinterconnect.CloseLiveInterconnectReq, callback: ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.CloseLiveInterconnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = closeMethod
        serviceReq.serverName = serviceName
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    /**
     * Each heartbeat is a separate request, so any repeat interval has to be driven by the caller.
     */
    fun liveInterconnectHeartbeat(req: LpfLiveinterconnect.LiveInterconnectHeartbeatReq, callback: ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.LiveInterconnectHeartbeatResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = heartbeatMethod
        serviceReq.serverName = serviceName
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    fun applyConnect(req: LpfLiveinterconnect.ApplyConnectReq, callback: ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.ApplyConnectResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = applyConnectMethod
        serviceReq.serverName = serviceName
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    /**
     * Fetches the apply list once per call; later changes must come from another channel, such as
     * the observer used in the api.
     */
    fun getApplyConnectList(req: LpfLiveinterconnect.GetApplyConnectListReq, callback: ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.GetApplyConnectListResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = getApplyConnectListMethod
        serviceReq.serverName = serviceName
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    fun getLiveToken(req: LpfMedia.GetLiveTokenReq, callback: ServiceUtils.RetryStrategyCallback<LpfMedia.GetLiveTokenResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        // These literals are used instead of the class constants; the server name equals
        // serviceName, so both paths currently target the same service.
        serviceReq.functionName = "getLiveToken"
        serviceReq.serverName = "lpfMedia"
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    /**
     * The operation to perform is described entirely by the fields of req; no validation happens
     * before sending.
     */
    fun opLivePosition(req: LpfLiveinterconnect.OpLivePositionReq, callback: ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.OpLivePositionResp>) {
        val serviceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = opLivePositionMethod
        serviceReq.serverName = serviceName
        ServiceUtils.sendRequest(serviceReq, callback)
    }

}
