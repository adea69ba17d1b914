/*
 * Enters a channel in two stages. First a request goes to the application server through
 * ChannelModel; if the response code is 0, the service then joins the media room through
 * ThunderEngineProxy. The caller hears the outcome once, through notifyCallback, which clears the
 * stored callback and response so that later results are dropped. A 3-second timer on the main
 * looper reports 401 unless the join-success or error event has set joined first. The service also
 * subscribes to service messages and hands parsed invite notices to its registered enter-channel
 * listeners.
 */
package tv.athena.live.component.business.channel

import android.os.Handler
import android.os.Looper
import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfChannel.EntranceChannelResp
import com.yy.liveplatform.proto.nano.LpfChannel.InviteUserToChannelNotice
import tv.athena.annotation.MessageBinding
import tv.athena.annotation.ServiceRegister
import tv.athena.core.sly.SlyFacade
import tv.athena.klog.api.KLog
import tv.athena.live.api.channel.ChannelApi.EntranceChannelCallBack
import tv.athena.live.api.channel.ChannelApi.EntranceChannelResultCallBack
import tv.athena.live.api.channel.IChannelService
import tv.athena.live.api.channel.IChannelService.EnterChannelListener
import tv.athena.live.basesdk.event.ThunderEngineProxy
import tv.athena.live.basesdk.event.ThunderEventAdapter
import tv.athena.live.component.business.channel.model.ChannelModel
import tv.athena.live.utils.AthliveLog
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.service.api.message.ServiceMessage

/**
 * 进入和离开频道服务
 */

@ServiceRegister(serviceInterface = IChannelService::class)
class ChannelServiceImpl : ThunderEventAdapter(), IChannelService {

    // 监听频道邀请的 NoticeFunc
    companion object {
        /**
         * registerUnicast compares each message's funcName with this value.
         */
        private var inviteNoticeFunc = "inviteUserToChannelNotice"
    }

    /**
     * Each listener is held at most once, because adding checks for it first.
     */
    private val enterListeners: MutableList<EnterChannelListener> = mutableListOf()

    // 进入房间的回调
    private var entranceCallBack: EntranceChannelCallBack? = null

    // 进入房间的响应
    private var entranceResp: EntranceChannelResp? = null

    // 进房间是否已有结果（成功或出错）
    private var joined: Boolean = false

    // 计时器 Handler
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A value of -1 means joinRoom has not run yet. leaveChannel leaves the media room only when
     * its sid equals this value.
     */
    private var currentSid = -1L

    init {
        // Subscribing lets the sly bridge deliver ServiceMessage events to registerUnicast.
        SlyFacade.subscribe(this)
    }

    // 进入频道
    override fun entranceChannel(uid: Long, userName: String?, sid: Long, password: String?,
                                 token: String?, positionToken: String?, extend: String?, callBack: EntranceChannelCallBack?) {
        // Non-positive ids are only logged; the request is still sent.
        if (!(uid > 0 && sid > 0)) {
            AthliveLog.logErrorFormatted("ChannelServiceImpl", "uid and sid must be greater than 0")
        }
        // This overwrites any pending callback, so an earlier entrance that has not reported yet
        // is never notified.
        entranceCallBack = callBack
        entranceResp = null

        // 向应用服发送进入房间的请求
        ChannelModel.entranceChannel(uid, userName, sid, true, password, token,
                positionToken, extend, object : ServiceUtils.CallBack<EntranceChannelResp> {
            override fun get(): EntranceChannelResp {
                return EntranceChannelResp()
            }

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                AthliveLog.logInfo("ChannelServiceImpl",
                        "entranceChannelReq ${errorCode.code}" +
                                " - [msg: ${errorCode.description}]")
                // The server's failure code is passed through unchanged as the result code.
                notifyCallback(errorCode.code)
            }

            override fun onMessageSuccess(response: ServiceResponse<EntranceChannelResp>) {
                AthliveLog.logInfo("ChannelServiceImpl", "entranceChannelReq [code : ${response.resultCode}]${response.message as EntranceChannelResp}")
                // Only response code 0 moves on to the media join. The response is kept so that a
                // result callback receives it together with the final code.
                if ((response.message as EntranceChannelResp).code == 0) {
                    entranceResp = response.message as EntranceChannelResp
                    joinRoom(token, sid.toString(), uid.toString())
                } else {
                    notifyCallback((response.message as EntranceChannelResp).code)
                }
            }
        })
    }

    /**
     * 获得 Token 后，加入频道
     */
    private fun joinRoom(token: String?, channelId: String, uid: String) {
        // The sid is recorded here so that a later leaveChannel with the same sid also leaves the
        // media room.
        currentSid = channelId.toLong()
        // Any previous room is left and all remote audio and video is stopped before the new join
        // is attempted.
        ThunderEngineProxy.instance?.leaveRoom()
        ThunderEngineProxy.instance?.stopAllRemoteAudioStreams2(true)
        ThunderEngineProxy.instance?.stopAllRemoteVideoStreams2(true)
        // Registering makes this service receive onJoinRoomSuccess and onError, which end the
        // wait.
        ThunderEngineProxy.instance?.addListener(this)
        // Without a token, no join is attempted and no timeout is armed.
        if (token != null) {
            // A missing engine instance yields -1, which is logged as a failed join.
            val joinRoomCode = ThunderEngineProxy.instance?.joinRoom(token.toByteArray(), channelId, uid)
                    ?: -1
            AthliveLog.logInfo("ChannelServiceImpl", "call joinRoom = $channelId uid = $uid")
            // A negative code is only logged. The timeout is still armed below, so the caller
            // later gets 401 unless an engine event arrives.
            if (joinRoomCode < 0)
                AthliveLog.logInfo("ChannelServiceImpl", "joinRoom failed channelId = $channelId uid = $uid")
            joined = false
            // This cancels a timer left over from an earlier join, so that timer cannot report
            // against this attempt.
            handler.removeCallbacksAndMessages(null)

            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (!joined) {
                        AthliveLog.logInfo("ChannelServiceImpl", "joinRoom overtime channelId = $channelId uid = $uid")
                        // For example, a join started at time t with no engine event by t+3000 ms
                        // reports 401, provided the callback has not already been cleared.
                        notifyCallback(401)
                    }
                }
            }, 3000)
        }

    }

    override fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
        super.onJoinRoomSuccess(room, uid, elapsed)
        AthliveLog.logInfo("ChannelServiceImpl", "joinRoom success uid = $uid")
        // Notifying first clears the callback, so a later onError for the same attempt reaches no
        // one.
        notifyCallback(0)
        joined = true
    }

    override fun onError(error: Int) {
        super.onError(error)
        AthliveLog.logInfo("ChannelServiceImpl", "joinRoom onError uid")
        // Every engine error is reported as 400. joined becomes true so the pending timeout does
        // not also report.
        notifyCallback(400)
        joined = true
    }

    private fun notifyCallback(code: Int) {
        entranceCallBack?.let {
            // A result callback receives the code together with the server response. That response
            // is null unless the server returned code 0. Other callbacks receive only the code.
            if (it is EntranceChannelResultCallBack) {
                it.onResult(code, entranceResp)
            } else {
                it.getCode(code)
            }
        }
        // Clearing both fields makes the notification one-shot for each entrance.
        entranceCallBack = null
        entranceResp = null
    }

    // 离开频道
    override fun leaveChannel(uid: Long, anchorUid: Long, sid: Long) {
        AthliveLog.logInfo("ChannelServiceImpl", "leaveChannel sid = $sid current_sid = $currentSid" +
                " uid = $uid anchorUid = $anchorUid")
        // The media room is left only for the sid that joinRoom recorded. The server leave request
        // below is always sent.
        if (currentSid != -1L && sid == currentSid) {
            ThunderEngineProxy.instance?.removeListener(this)
            ThunderEngineProxy.instance?.leaveRoom()
        }
        // The same entrance request is reused with its flag set to false and empty strings. Its
        // result is only logged.
        ChannelModel.entranceChannel(uid, "", sid, false, "", "", "", "", LeaveChannelCallBack())
    }

    override fun addEnterChannelListener(listener: EnterChannelListener) {
        if (!enterListeners.contains(listener)) {
            enterListeners.add(listener)
        }
    }

    override fun removeEnterChannelListener(listener: EnterChannelListener) {
        if (enterListeners.contains(listener)) {
            enterListeners.remove(listener)
        }
    }

    /**
     * 单播的方式通知观众进入房间
     */
    @MessageBinding
    fun registerUnicast(event: ServiceMessage) {
        KLog.info("ChannelServiceImpl", "funcName:", event.funcName)
        // Only invite notices are handled; all other unicast messages are just logged.
        if (event.funcName == inviteNoticeFunc) {
            handleInviteNotice(event)
        }
    }

    /**
     * 单播消息处理，解析邀请进入频道的通知
     */
    private fun handleInviteNotice(message: ServiceMessage) {
        // The function name is checked again, and the server name must also match; any other
        // message is ignored.
        if ("inviteUserToChannelNotice" == message.funcName && "lpfChannel" == message.serverName) {
            // A parse failure, or an exception thrown by a listener, is caught and logged. A
            // listener that throws stops the remaining listeners from being called.
            try {
                //单播消息
                val event = InviteUserToChannelNotice.parseFrom(message.message)
                KLog.info("ChannelServiceImpl", "inviteUserToChannelNotice,unicast:$event")
                enterListeners.forEach { l -> l.onEnterChannel(event) }
            } catch (e: Exception) {
                KLog.error("ChannelServiceImpl", "parse inviteUserToChannelNotice fail", e)
            }
        }
    }
}
