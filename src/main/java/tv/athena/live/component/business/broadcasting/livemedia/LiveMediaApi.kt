/*
 * Wraps four calls to the lpfMedia service. Each method packs its request into a ServiceReq with
 * the matching function name and passes it to ServiceUtils.sendRequest together with the caller's
 * callback. The start, end and permission-check calls take retry-strategy callbacks, which are
 * cast to IMessageCallback before being passed on. The heartbeat call takes a plain
 * IMessageCallback.
 */
package tv.athena.live.component.business.broadcasting.livemedia

import com.yy.liveplatform.proto.nano.LpfMedia
import com.yy.liveplatform.proto.nano.LpfMedia.CheckLivePermissionResp
import com.yy.liveplatform.proto.nano.LpfMedia.EndLiveResp
import com.yy.liveplatform.proto.nano.LpfMedia.LiveHeartbeatReq
import com.yy.liveplatform.proto.nano.LpfMedia.LiveHeartbeatResp
import tv.athena.live.utils.ServiceUtils
import tv.athena.live.utils.ServiceUtils.RetryStrategyCallback
import tv.athena.live.utils.ServiceUtils.ServiceReq
import tv.athena.service.api.IMessageCallback

class LiveMediaApi {

    /**
     * The cast to IMessageCallback with a concrete response type is unchecked for its generic
     * argument; the annotation only silences that warning.
     */
    @Suppress("UNCHECKED_CAST")
    fun startLive(req: LpfMedia.StartLiveReq, callback: RetryStrategyCallback<LpfMedia.StartLiveResp>) {
        val serviceReq: ServiceUtils.ServiceReq = ServiceUtils.ServiceReq()
        serviceReq.reqParam = req
        // Every method here uses the same serverName; only functionName differs per call.
        serviceReq.functionName = "startLive"
        serviceReq.serverName = "lpfMedia"
        ServiceUtils.sendRequest(serviceReq, callback as IMessageCallback<LpfMedia.StartLiveResp>)
    }

    @Suppress("UNCHECKED_CAST")
    fun endLive(req: LpfMedia.EndLiveReq, callback: RetryStrategyCallback<LpfMedia.EndLiveResp>) {
        val serviceReq: ServiceReq = ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = "endLive"
        serviceReq.serverName = "lpfMedia"
        ServiceUtils.sendRequest(serviceReq, callback as IMessageCallback<EndLiveResp>)
    }

    /**
     * Public entry point that only forwards to sendHeartbeat. It needs no cast because the
     * callback is already an IMessageCallback.
     */
    fun liveHeartbeat(req: LpfMedia.LiveHeartbeatReq, callback: IMessageCallback<LpfMedia.LiveHeartbeatResp>) {
        sendHeartbeat(req, callback)
    }

    private fun sendHeartbeat(req: LiveHeartbeatReq, callback: IMessageCallback<LiveHeartbeatResp>) {
        val serviceReq: ServiceReq = ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = "liveHeartbeat"
        serviceReq.serverName = "lpfMedia"
        ServiceUtils.sendRequest(serviceReq, callback)
    }


    @Suppress("UNCHECKED_CAST")
    fun checkLivePermission(
        req: LpfMedia.CheckLivePermissionReq,
        callback: RetryStrategyCallback<LpfMedia.CheckLivePermissionResp>
    ) {
        val serviceReq: ServiceReq = ServiceReq()
        serviceReq.reqParam = req
        serviceReq.functionName = "checkLivePermission"
        serviceReq.serverName = "lpfMedia"
        ServiceUtils.sendRequest(serviceReq, callback as IMessageCallback<CheckLivePermissionResp>)
    }

    companion object
}
