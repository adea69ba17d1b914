/*
 * Drives a link-mic heartbeat on an Android CountDownTimer: each tick sends a
 * LiveInterconnectHeartbeatReq built from the current sid and businessType through LinkMicRequest,
 * and a successful reply's connectStatus is handed to the listener. Callers set sid, businessType
 * and listener before calling start(). onFinish resets all three, so a timer that is used again
 * must have them set again.
 */
package tv.athena.live.component.business.link_mic

import android.os.CountDownTimer
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import tv.athena.live.component.business.link_mic.request.LinkMicRequest
import tv.athena.live.utils.AthliveLog
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

internal class LinkHeartCountDownUtil(
		private val millisInFuture: Long,
		private val countDownInterval: Long,
		private val linkMicRepository: LinkMicRequest
) : CountDownTimer(millisInFuture, countDownInterval) {
    private var active = false
    interface StatusListener {
        fun connectStatus(status: Int)
    }

    /**
     * -1 is the unset sentinel; while sid holds it, each tick logs and sends nothing.
     */
    var sid: Long = -1
    var businessType: Int = -1
    /**
     * onFinish clears the listener.
     */
    var listener: StatusListener? = null

    override fun onFinish() {
        sid = -1
        businessType = -1
        listener = null
        active = false
        AthliveLog.logInfo("LinkMicViewModel", "linkHeartCountDown finish")
    }

    override fun onTick(millisUntilFinished: Long) {
        sendHeartbeat()
    }

    /**
     *  连麦 连接心跳请求
     */
    private fun sendHeartbeat() {
        // Only sid is checked here; a businessType still at -1 is sent as it is.
        if (sid == -1L) {
            AthliveLog.logInfo("LinkMicViewModel", "pingLinkHeart mSid = -1")
        } else {
            val req = LpfLiveinterconnect.LiveInterconnectHeartbeatReq()
            // The qualified this is required: inside apply, a bare sid or businessType would
            // resolve to the request's own fields and assign them to themselves.
            req.apply {
                sid = this@LinkHeartCountDownUtil.sid
                businessType = this@LinkHeartCountDownUtil.businessType
            }

            linkMicRepository.liveInterconnectHeartbeat(req, object : ServiceUtils.RetryStrategyCallback<LpfLiveinterconnect.LiveInterconnectHeartbeatResp>() {
                override fun get(): LpfLiveinterconnect.LiveInterconnectHeartbeatResp {
                    return LpfLiveinterconnect.LiveInterconnectHeartbeatResp()
                }

                // Failures are only logged and the listener is not told; if the timer is still
                // running, the next tick sends a fresh request.
                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    AthliveLog.logError("LinkMicViewModel", "pingLiveInterconnectHeartbeat onMessageFail [code : ${errorCode.code}]")
                }

                override fun onMessageSuccess(response: ServiceResponse<LpfLiveinterconnect.LiveInterconnectHeartbeatResp>) {
                    val connectStatus = response.message.connectStatus
                    AthliveLog.logInfo("LinkMicViewModel", "pingLiveInterconnectHeartbeat onMessageSuccess [code : ${response.message.code}][connectStatus : $connectStatus]")
                    // The listener is read when the reply arrives, so a reply that lands after
                    // onFinish has cleared it is dropped.
                    listener?.connectStatus(connectStatus)
                }
            })
        }
    }

}
