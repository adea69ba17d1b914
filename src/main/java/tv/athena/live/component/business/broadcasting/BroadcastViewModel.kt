/*
 * Drives a broadcaster's live session: it asks the server to start the live, joins the media room
 * with the returned token, sid and uid, publishes local audio and video, and runs a per-second
 * timer whose ticks feed LiveData for the UI and periodic heartbeats. At construction it registers
 * itself with the shared engine proxy for room events and with the process lifecycle for
 * foreground and background changes, and release undoes both. The expected order is setComponent,
 * optionally startVideoPreview, then startLive. The startLive callback is answered either by a
 * server or validation failure or later by the join-room success event, while endLive or
 * takeMic(false) stop the timer. The flags hasStartLive and hasTakeMic decide whether join events
 * and lifecycle changes lead to publishing and heartbeats.
 */
package tv.athena.live.component.business.broadcasting

import android.text.TextUtils
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.pelmezo.livesdk.ThunderNotification
import com.pelmezo.livesdk.ThunderVideoCanvas
import com.pelmezo.livesdk.ThunderVideoEncoderConfiguration
import com.yy.liveplatform.proto.nano.LpfMedia.CheckLivePermissionReq
import com.yy.liveplatform.proto.nano.LpfMedia.CheckLivePermissionResp
import com.yy.liveplatform.proto.nano.LpfMedia.EndLiveReq
import com.yy.liveplatform.proto.nano.LpfMedia.EndLiveResp
import com.yy.liveplatform.proto.nano.LpfMedia.LiveHeartbeatReq
import com.yy.liveplatform.proto.nano.LpfMedia.LiveHeartbeatResp
import com.yy.liveplatform.proto.nano.LpfMedia.StartLiveReq
import com.yy.liveplatform.proto.nano.LpfMedia.StartLiveResp
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IAudioFilePlayer
import tv.athena.live.api.broadcast.LiveThunderListener
import tv.athena.live.api.broadcast.bean.RoomMsg
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.basesdk.event.ThunderEngineProxy
import tv.athena.live.basesdk.event.ThunderEventAdapter
import tv.athena.live.component.business.broadcasting.accessibility.audio.AudioFilePlayerImpl
import tv.athena.live.component.business.broadcasting.accessibility.time.ITimerApi
import tv.athena.live.component.business.broadcasting.accessibility.time.LiveTimer
import tv.athena.live.component.business.broadcasting.accessibility.time.ObserTimeListener
import tv.athena.live.component.business.broadcasting.livemedia.LiveMediaApi
import tv.athena.live.utils.AthliveLog
import tv.athena.live.utils.ServiceUtils
import tv.athena.live.utils.UploadUtil
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * Acts as engine event listener, process lifecycle observer and component view model at once; most
 * engine events it overrides only log and forward to thunderListener, while join success also
 * completes a pending startLive.
 */
class BroadcastViewModel : ThunderEventAdapter(), LifecycleObserver, IComponentViewModel {

    /**
     * Sends the start, end, heartbeat and permission requests; each reply arrives through the
     * callback object passed with its request.
     */
    private val messageClient = LiveMediaApi()

    companion object {
        private const val TAG = "BroadcastViewModel"
        // The timer path sends heartbeats only on seconds divisible by this value, so with 3 they
        // go out at seconds such as 3, 6 and 9.
        private const val HEART_BEAT_DELAY = 3L
        // Starting value for both last-check fields, so the first heartbeat reply whose check
        // result differs from 1 triggers a room info reload.
        private const val ROOM_OK = 1
    }

    /**
     * Filled by setComponent; until then there is no room data, so heartbeats return early and
     * startLive fails on an empty uid.
     */
    private var roomManager: RoomApiManager? = null

    private var component: BroadcastComponent? = null

    /**
     * Join token from the latest code-0 startLive reply; it is stored before the sid, token and
     * uid checks run.
     */
    private var token: String? = null
    /**
     * 默认封面URL
     */
    private var defaultCoverUrl: String? = null
    /**
     * 开启直播的加调
     */
    private var startLiveCallback: IDataCallback<Int>? = null

    /**
     * Receives forwarded engine events; release clears it but endLive does not.
     */
    private var thunderListener: LiveThunderListener? = null

    /**
     * 当前是否已经加入频道
     */
    private var joined = false

    /**
     * Set just before joinRoom so onJoinRoomSuccess can tell a broadcaster join; it also makes
     * lifecycle changes send a heartbeat.
     */
    private var hasStartLive = false

    /**
     * Sent with every heartbeat; the lifecycle handlers set it to 0 on start and 2 on stop.
     */
    private var clientStreamStatus = 0

    /**
     * 上一次的直播状态
     */
    private var lastLiveCheckResult: Int = ROOM_OK

    /**
     * 上一次的连麦直播状态
     */
    private var lastInterconnectCheckResult: Int = ROOM_OK

    /**
     * 标记是否举手上麦
     */
    private var hasTakeMic = false

    /**
     * Shared engine instance; every engine call here uses ?. or let, so nothing happens when it is
     * null.
     */
    private val thunderEngine: ThunderEngineProxy? = ThunderEngineProxy.instance

    /**
     * Feeds both LiveData fields and heartbeats once startLiveTimer has added its listener.
     */
    private val liveTimer: ITimerApi = LiveTimer()

    private val audioFilePlayer: IAudioFilePlayer = AudioFilePlayerImpl()

    /**
     * Starts true, so the first toggleAudio passes false to the engine.
     */
    private var audioEnabled = true


    /**
     * Filled with postValue from the timer callback, so the value may come from any thread and
     * observers receive it on the main thread.
     */
    private val liveTimeData = MutableLiveData<Long>()
    private val liveTimeStrData = MutableLiveData<String>()

    /**
     * Maps endLive replies onto the caller: a transport failure or a non-zero message code goes to
     * onDataNotAvailable, and code 0 hands back the whole reply. With a null callback the result
     * is only logged.
     */
    private class EndLiveCallback(private val callback: IDataCallback<EndLiveResp>?) : ServiceUtils.RetryStrategyCallback<EndLiveResp>() {

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            AthliveLog.logInfo(TAG, "endLiveReq onMessageFail errorCode = $errorCode, $ex")
            callback?.onDataNotAvailable(errorCode.code, errorCode.description)
        }

        override fun onMessageSuccess(response: ServiceResponse<EndLiveResp>) {
            AthliveLog.logInfo(TAG, "endLiveReq onMessageSuccess ${response.message.code} , ${response.message}")
            if (response.message.code != 0) {
                callback?.onDataNotAvailable(response.message.code, response.description)
            } else {
                callback?.onDataLoaded(response.message)
            }
        }

        override fun get(): EndLiveResp = EndLiveResp()
    }

    /**
     * Registration at construction means events and lifecycle changes reach this object before
     * setComponent or setListener run.
     */
    init {
        thunderEngine?.addListener(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Besides unregistering, it stops the timer and clears the state flags so a later lifecycle
     * change sends no heartbeat; it neither leaves the room nor ends the live on the server.
     */
    fun release() {
        AthliveLog.logInfo(TAG, "onDestroy")
        thunderEngine?.removeListener(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        thunderListener = null
        liveTimer.stopTimer()
        joined = false
        hasStartLive = false
        hasTakeMic = false
    }

    /**
     * Must run before startLive and heartbeats, which read sid and uid from this manager's room
     * data.
     */
    fun setComponent(component: BroadcastComponent) {
        this.component = component
        roomManager = component.getRoomApiManager()
    }


    fun setListener(listener: LiveThunderListener) {
        this.thunderListener = listener
    }

    /**
     * 1 设置房间模式
     * 2 设置编码，frame
     */
    fun startVideoPreview(thunderVideoCanvas: ThunderVideoCanvas) {
        thunderEngine?.setRoomConfig(0, 0)
        val thunderVideoEncoderConfiguration = ThunderVideoEncoderConfiguration()
        thunderVideoEncoderConfiguration.publishMode = -1
        thunderVideoEncoderConfiguration.playType = 0
        thunderEngine?.enableLocalVideoCapture(true)
        thunderEngine?.setLocalVideoCanvas2(thunderVideoCanvas)
        // The preview result is only logged and not returned to the caller.
        val previewStatus = thunderEngine?.startVideoPreview()
        AthliveLog.logInfo(TAG, "startVideoPreview [preiviewStatus : $previewStatus]")
        thunderEngine?.setLocalVideoMirrorMode(1)
    }

    /**
     * Stops sending local video, then stops the preview; endLive calls this as part of its
     * teardown.
     */
    fun stopPreview2() {
        AthliveLog.logInfo(TAG, "stopPreview()")
        thunderEngine?.stopLocalVideoStream(true)
        thunderEngine?.stopVideoPreview()
    }

    /**
     * 开启直播
     * @param title 直播标题
     * @param coverUrl 封面URL
     * @param liveBzType 直播类型
     */
    fun startLive(title: String, coverUrl: String, extend: String?, liveBzType: Int, h: IDataCallback<Int>?) {
        // An empty coverUrl falls back to the URL from the last upload, or to an empty string if
        // there is none; a null extend leaves the field unset.
        val startLiveReq = StartLiveReq().apply {
            this.title = title
            this.uploadCoverUrl = if (coverUrl.isNotEmpty()) coverUrl else defaultCoverUrl ?: ""
            this.liveBzType = liveBzType
            extend?.let {
                this.extend = it
            }
        }
        AthliveLog.logInfo(TAG, "startLive ($startLiveReq)")
        // Only one pending start callback is kept, so a second startLive before the first is
        // answered replaces it.
        startLiveCallback = h
        messageClient.startLive(startLiveReq, object : ServiceUtils.RetryStrategyCallback<StartLiveResp>() {
            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                AthliveLog.logInfo(TAG, "startLive onMessageFail errorCode = $errorCode , $ex")
                changeStartLiveStatus(errorCode.code)
            }

            override fun onMessageSuccess(response: ServiceResponse<StartLiveResp>) {
                AthliveLog.logInfo(TAG, "startLive onMessageSuccess ${response.message.code} , ${response.message}")
                // On code 0 the sid is saved into room data before validation so heartbeats can
                // find it; the caller's answer is deferred until onJoinRoomSuccess.
                if (response.message.code == 0) {
                    token = response.message.token
                    roomManager?.getRoomData()?.setSid(response.message.sid)

                    val uid = roomManager?.getRoomData()?.getUid()?.toString() ?: ""
                    val sid = response.message.sid
                    val token = token
                    // Each early return below first reports a failure through
                    // changeStartLiveStatus, so the caller always gets an answer.
                    if (sid <= 0) {
                        AthliveLog.logInfo(TAG, "startLive [sid : $sid]")
                        changeStartLiveStatus(-1, "startLive invalid sid")
                        return
                    }

                    if (TextUtils.isEmpty(token)) {
                        AthliveLog.logInfo(TAG, "startLive mToken isEmpty")
                        changeStartLiveStatus(-1, "startLive token empty")
                        return
                    }

                    if (TextUtils.isEmpty(uid)) {
                        AthliveLog.logInfo(TAG, "startLive mUid isEmpty")
                        changeStartLiveStatus(-1, "startLive uid empty")
                        return
                    }
                    // Remote audio and video are stopped before joining, and hasStartLive is set
                    // before joinRoom so the join event is recognised as a broadcaster start.
                    thunderEngine?.stopAllRemoteAudioStreams2(true)
                    thunderEngine?.stopAllRemoteVideoStreams2(true)
                    hasStartLive = true
                    // token!! cannot throw here because the isEmpty check above already returned
                    // on null.
                    thunderEngine?.joinRoom(token!!.toByteArray(), sid.toString(), uid)
                    // Keeps the screen on while live; nothing in this class clears the flag.
                    component?.getRoomApiManager()?.getActivity()?.window?.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    // A non-zero server code reaches the caller with the reply's extend text as
                    // the message.
                    changeStartLiveStatus(response.message.code, response.message.extend)
                }
            }

            override fun get(): StartLiveResp {
                return StartLiveResp()
            }
        })
    }

    /**
     * 直播封面picture上传服务器
     */
    fun uploadCoverUrl(imagePath: String, callback: IDataCallback<String>?) {
        // Without an activity in the room manager nothing is uploaded and the callback is never
        // called.
        val context = roomManager?.getActivity()?.applicationContext
        context?.let {
            AthliveLog.logInfo(TAG, "uploadCoverUrl [${imagePath}]")
            UploadUtil.getInstance().upload(context, imagePath, object : UploadUtil.UploadCallBack {
                override fun onSuccess(url: String?) {
                    // defaultCoverUrl is overwritten even when url is null, which drops any earlier
                    // uploaded URL.
                    defaultCoverUrl = url
                    if (url != null) {
                        callback?.onDataLoaded(url)
                    } else {
                        callback?.onDataNotAvailable(-1, "uploadCoverUrl fail")
                    }
                }

                override fun onFail() {
                    AthliveLog.logInfo(TAG, "uploadCoverUrl onFail()")
                    callback?.onDataNotAvailable(-1, "uploadCoverUrl fail")
                }
            })
        }
    }

    /**
     * The end request is sent and the local teardown runs at once without waiting for the reply.
     * The teardown stops the timer, preview and local video, removes this listener, leaves the
     * room and destroys the audio file player, so later engine events no longer reach this object.
     */
    fun endLive(callback: IDataCallback<EndLiveResp>?) {
        AthliveLog.logInfo(TAG, "endLiveReq ")
        val endLiveReq = EndLiveReq()
        messageClient.endLive(endLiveReq, EndLiveCallback(callback))
        liveTimer.stopTimer()
        stopPreview2()
        thunderEngine?.removeListener(this)
        thunderEngine?.leaveRoom()
        audioFilePlayer.destroyAudioFilePlayer()
        joined = false
        hasStartLive = false
    }

    /**
     * 异步获取状态通知
     */
    private fun changeStartLiveStatus(startLiveResult: Int, extend: String? = "") {
        AthliveLog.logInfo(TAG, "changeStartLiveStatus ($startLiveResult, $extend)")
        // Code 0 goes to onDataLoaded; any other code goes to onDataNotAvailable with extend, or
        // an empty string when extend is null.
        if (startLiveResult != 0) {
            startLiveCallback?.onDataNotAvailable(startLiveResult, extend ?: "")
        } else {
            startLiveCallback?.onDataLoaded(startLiveResult)
        }
        // Clearing means each startLive is answered at most once, and a later join success with
        // nothing pending calls nothing.
        startLiveCallback = null
    }

    /**
     * 直播心跳
     */
    private fun liveHeartbeat(second: Long) {
        // The sid comes from room data, which startLive fills; without a positive sid no heartbeat
        // is sent.
        val sid = roomManager?.getRoomData()?.getSid()
        if (sid == null) {
            AthliveLog.logInfo(TAG, "LiveHeartbeat() sid == null")
            return
        }
        if (sid <= 0) {
            AthliveLog.logInfo(TAG, "LiveHeartbeat() sid <= 0 [sid : $sid]")
            return
        }
        val liveHeartbeatReq = LiveHeartbeatReq()
        liveHeartbeatReq.sid = sid
        liveHeartbeatReq.clientStreamStatus = clientStreamStatus
        // The timer calls this every second, and the lifecycle handlers call it once per change.
        // The handlers pass HEART_BEAT_DELAY itself, and 3 % 3 == 0, so they always send. Timer
        // ticks send only every third second: second 7 is skipped and second 9 sends.
        if (second % HEART_BEAT_DELAY == 0L) {
            AthliveLog.logInfo(TAG, "LiveHeartbeat() [second : $second] [liveHeartbeatReq : $liveHeartbeatReq]")
            // Uses a plain IMessageCallback rather than the retry variant the other requests use;
            // a failure is only logged.
            messageClient.liveHeartbeat(liveHeartbeatReq, object : IMessageCallback<LiveHeartbeatResp> {
                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    AthliveLog.logErrorFormatted(TAG, "LiveHeartbeat onMessageFail [errorCode = $errorCode]  [description = ${errorCode.description}]")
                }

                override fun onMessageSuccess(response: ServiceResponse<LiveHeartbeatResp>) {
                    AthliveLog.logInfo(TAG, "LiveHeartbeat onMessageSuccess response = ${response.message.code}")
                    if (response.message.code == 0) {
                        val roomInfoApi = roomManager?.getApiProvider()?.getApi(RoomInfoApi::class.java)
                        // Each check result is compared with the last seen value, and a change
                        // reloads room info for this sid and records the new value, so repeated
                        // identical results cause no reload. If both results change in one reply,
                        // the reload is requested twice.
                        if (response.message.liveCheckResult != lastLiveCheckResult) {
                            AthliveLog.logInfo(TAG, "LiveHeartbeat is not the same liveCheckResult [${response.message.liveCheckResult}] [lastLiveCheckResult : $lastLiveCheckResult]")
                            roomInfoApi?.getLiveRoomInfo(sid)
                            lastLiveCheckResult = response.message.liveCheckResult
                        }
                        if (response.message.liveInterconnectCheckResult != lastInterconnectCheckResult) {
                            AthliveLog.logInfo(TAG, "LiveHeartbeat is not the same liveInterconnectCheckResult [${response.message.liveInterconnectCheckResult}] [lastLiveCheckResult : $lastInterconnectCheckResult]")
                            roomInfoApi?.getLiveRoomInfo(sid)
                            lastInterconnectCheckResult = response.message.liveInterconnectCheckResult
                        }
                    }
                }

                override fun get(): LiveHeartbeatResp {
                    return LiveHeartbeatResp()
                }
            })
        }
    }

    /**
     * Unlike the other callbacks, this one tests the response's resultCode instead of the message
     * code, and its caller callback is non-null.
     */
    private class CheckLivePermissionCallback(private val callback: IDataCallback<CheckLivePermissionResp>)
        : ServiceUtils.RetryStrategyCallback<CheckLivePermissionResp>() {
        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            AthliveLog.logInfo(TAG, "checkLivePermission onMessageFail ${errorCode.code} - ${errorCode.description}")
            callback.onDataNotAvailable(errorCode.code, errorCode.description)
        }

        override fun onMessageSuccess(response: ServiceResponse<CheckLivePermissionResp>) {
            if (response.resultCode == 0) {
                callback.onDataLoaded(response.message)
            } else {
                AthliveLog.logInfo(TAG, "checkLivePermission code = ${response.resultCode}")
                callback.onDataNotAvailable(response.resultCode, response.description)
            }
        }

        override fun get(): CheckLivePermissionResp {
            return CheckLivePermissionResp()
        }
    }

    fun checkLivePermission(liveBzType: Int, callBack: IDataCallback<CheckLivePermissionResp>) {
        val checkLivePermissionReq = CheckLivePermissionReq()
        checkLivePermissionReq.liveBzType = liveBzType
        AthliveLog.logInfo(TAG, "checkLivePermission $checkLivePermissionReq")
        // The answer comes only through CheckLivePermissionCallback; this method returns nothing.
        messageClient.checkLivePermission(checkLivePermissionReq, CheckLivePermissionCallback(callBack))
    }

    fun toggleAudio() {
        audioEnabled = !audioEnabled
        thunderEngine?.switchFrontCamera2(audioEnabled)
    }

    /**
     * Exposes the MutableLiveData itself, so callers can observe it and also set it.
     */
    fun getLiveTimeStr(): MutableLiveData<String> = liveTimeStrData

    fun getLiveTime(): MutableLiveData<Long> = liveTimeData

    /**
     * 应用切到前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun appInForeground() {
        AthliveLog.logInfo(TAG, "appInForeground " +
                "[hasTakeMic : $hasTakeMic] [hasStartLive : $hasStartLive]")
        // While live or on mic, a heartbeat goes out at once with the new status instead of
        // waiting for the next third second.
        clientStreamStatus = 0
        if (hasTakeMic || hasStartLive) {
            liveHeartbeat(HEART_BEAT_DELAY)
        }
    }


    /**
     * 应用切到后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun appOnBackground() {
        AthliveLog.logInfo(TAG, "appOnBackground " +
                "[hasTakeMic : $hasTakeMic] [hasStartLive : $hasStartLive]")
        // Same immediate heartbeat as on start, but reporting status 2.
        clientStreamStatus = 2
        if (hasTakeMic || hasStartLive) {
            liveHeartbeat(HEART_BEAT_DELAY)
        }
    }

    /**
     * Called after a broadcaster's join success and by takeMic(true); it sets the audio source and
     * enables both engines.
     */
    private fun startPublishStream2() {
        thunderEngine?.let {
            AthliveLog.logInfo(TAG, "startPublishStream()")
            thunderEngine?.setAudioSourceType(2)
            it.enableAudioEngine()
            it.enableVideoEngine()
        }
    }

    /**
     * Completes a pending startLive with code 0 and starts publishing and the timer only when
     * hasStartLive is set; in every case the event is forwarded and joined becomes true.
     */
    override fun onJoinRoomSuccess(room: String, uid: String, elapsed: Int) {
        super.onJoinRoomSuccess(room, uid, elapsed)
        AthliveLog.logInfo(TAG, "onJoinRoomSuccess [room : $room], [uid: $uid ], [elapsed : $elapsed] , [hasStartLive : $hasStartLive]")
        // 主播端加入房间成功
        if (this.hasStartLive) {
            changeStartLiveStatus(0)
            startPublishStream2()
            // 开启计时器
            startLiveTimer()
        }
        thunderListener?.onJoinRoomSuccess(room, uid, elapsed)
        joined = true
    }

    /**
     * Each call adds a new listener to the timer; every tick posts the second and its text and
     * passes the second to liveHeartbeat.
     */
    private fun startLiveTimer() {
        // 开启计时器
        liveTimer.startTimer()
        liveTimer.addObserTimeListener(object : ObserTimeListener {
            override fun changeLiveTime(second: Long) {
                liveTimeData.postValue(second)
                liveHeartbeat(second)
            }

            override fun changeLiveTimeStr(timeStr: String) {
                liveTimeStrData.postValue(timeStr)
            }
        })
    }

    override fun onFirstLocalVideoFrameSent(elapsed: Int) {
        super.onFirstLocalVideoFrameSent(elapsed)
        AthliveLog.logInfo(TAG, "onFirstLocalVideoFrameSent $elapsed")
        thunderListener?.onFirstLocalVideoFrameSent(elapsed)
    }

    override fun onFirstLocalAudioFrameSent(elapsed: Int) {
        super.onFirstLocalAudioFrameSent(elapsed)
        AthliveLog.logInfo(TAG, "onFirstLocalAudioFrameSent $elapsed")
        thunderListener?.onFirstLocalAudioFrameSent(elapsed)
    }

    /**
     * Null stats are ignored; otherwise the six bitrates are copied into a RoomMsg for the
     * listener.
     */
    override fun onRoomStats(stats: ThunderNotification.RoomStats?) {
        super.onRoomStats(stats)
        stats?.let {
            AthliveLog.logInfo(TAG, "onRoomStats 视频包的发送码率 ${it.txVideoBitrate}")
            AthliveLog.logInfo(TAG, "onRoomStats 视频包的接收码率： ${it.rxVideoBitrate}")
            val roomMsg = RoomMsg(it.txBitrate, it.rxBitrate, it.txAudioBitrate, it.rxAudioBitrate, it.txVideoBitrate, it.rxVideoBitrate)
            thunderListener?.onRoomStats(roomMsg)
        }
    }

    override fun onNetworkTypeChanged(type: Int) {
        super.onNetworkTypeChanged(type)
        AthliveLog.logInfo(TAG, "onNetworkTypeChanged [type : $type]")
        thunderListener?.onNetworkTypeChanged(type)
    }

    override fun onNetworkQuality(uid: String, txQuality: Int, rxQuality: Int) {
        super.onNetworkQuality(uid, txQuality, rxQuality)
        AthliveLog.logInfo(TAG, "onNetworkQuality [uid: $uid] , [txQuality: $txQuality]" +
                " [rxQuality: $rxQuality]")
        thunderListener?.onNetworkQuality(uid, txQuality, rxQuality)
    }

    /**
     * Connection status and interruption are only logged, not forwarded to thunderListener.
     */
    override fun onConnectionStatus(status: Int) {
        super.onConnectionStatus(status)
        AthliveLog.logInfo(TAG, "onConnectionStatus $status")
    }

    override fun onConnectionInterrupted() {
        super.onConnectionInterrupted()
        AthliveLog.logInfo(TAG, "onConnectionInterrupted")
    }

    override fun onRemoteVideoPlay(uid: String, width: Int, height: Int, elapsed: Int) {
        super.onRemoteVideoPlay(uid, width, height, elapsed)
        thunderListener?.onRemoteVideoPlay(uid, width, height, elapsed)
    }

    override fun onRemoteVideoStopped(uid: String, stop: Boolean) {
        super.onRemoteVideoStopped(uid, stop)
        thunderListener?.onRemoteVideoStopped(uid, stop)
    }

    override fun onRemoteAudioStopped(uid: String, stop: Boolean) {
        super.onRemoteAudioStopped(uid, stop)
        thunderListener?.onRemoteAudioStopped(uid, stop)
    }

    /**
     * true publishes and starts the timer, so heartbeats run while on mic even without startLive.
     * false stops sending local video and audio and stops the timer, but the room stays joined.
     */
    fun takeMic(t: Boolean) {
        AthliveLog.logInfo(TAG, "takeMic ($t) ")
        if (t) {
            this.hasTakeMic = t
            startPublishStream2()
            startLiveTimer()
        } else {
            //下麦
            hasTakeMic = t
            thunderEngine?.stopLocalVideoStream(true)
            thunderEngine?.stopLocalAudioStream2(true)
            liveTimer.stopTimer()
        }
    }

    /**
     * 打开关闭麦克风
     */
    fun enableAudioEngine(isEnable: Boolean) {
        AthliveLog.logInfo(TAG, "enableAudioEngine,isEnable:" + isEnable)
        // The flag is inverted because the engine call stops the stream: isEnable true passes
        // false, so local audio keeps sending.
        thunderEngine?.stopLocalAudioStream2(!isEnable)
    }

    /**
     * Returns the same player instance that endLive destroys.
     */
    fun getAudioFilePlayer(): IAudioFilePlayer = audioFilePlayer
}
