/*
 * Wraps one ThunderEngine inside a lazily created singleton and forwards room, audio and video
 * calls to it, logging many of the results. createEngine must run first. Until it does, engine is
 * null, every Int-returning method returns Int.MIN_VALUE, createAudioFilePlayer returns null and
 * the Unit methods do nothing. Engine events go to one ThunderEventDispatcher, which callers join
 * through addListener/removeListener. The proxy also raises onStart/onStop on that dispatcher
 * around video preview. A joinedRoom flag, set by joinRoom and cleared by leaveRoom, makes
 * setRoomConfig refuse to run once a room has been joined.
 */
package tv.athena.live.basesdk.event

import android.content.Context

import com.pelmezo.livesdk.IThunderLogCallback
import com.pelmezo.livesdk.ThunderAudioFilePlayer
import com.pelmezo.livesdk.ThunderEngine
import com.pelmezo.livesdk.ThunderMultiVideoViewParam
import com.pelmezo.livesdk.ThunderVideoCanvas
import com.pelmezo.livesdk.ThunderVideoEncoderConfiguration
import com.pelmezo.livesdk.video.IVideoCaptureObserver
import com.yy.mediaframework.facedetection.IFaceDetection
import com.yy.mediaframework.gpuimage.custom.IGPUProcess

import tv.athena.live.utils.AthliveLog

/**
 * The constructor is private, so the companion's instance getter is the only way to obtain the
 * proxy and its engine.
 */
class ThunderEngineProxy private constructor() {
    companion object {
        private var TAG = "ThunderBlotProxy"

        @Volatile
        private var sInstance: ThunderEngineProxy? = null

        /**
         * The getter assigns sInstance before returning it, so it never hands back null. Callers
         * still need a safe call or !! because the declared type is nullable.
         */
        val instance: ThunderEngineProxy?
            get() {
                // The outer check skips the lock once the proxy exists. The inner check stops two
                // threads that both saw null from each constructing a proxy.
                if (sInstance == null) {
                    synchronized(ThunderEngineProxy::class.java) {
                        if (sInstance == null) {
                            sInstance = ThunderEngineProxy()
                        }
                    }
                }
                return sInstance
            }
    }

    /**
     * Null until the first createEngine call. No code in this class sets it back to null.
     */
    private var engine: ThunderEngine? = null
    /**
     * Created together with the proxy and handed to ThunderEngine.createEngine as its event
     * handler. Listeners added before createEngine are therefore already registered when the
     * engine starts reporting.
     */
    private val eventDispatcher = ThunderEventDispatcher()

    // Forwards the SDK's own log lines to the app log
    private val logCallback = IThunderLogCallback { _, tag, message ->
        AthliveLog.logInfo(tag, message)
    }

    /**
     * True from the start of joinRoom until leaveRoom. It is set before the engine's join result
     * is known, so it stays true even when that join returns an error code.
     */
    private var joinedRoom = false // 设置房间参数必须要在joinRoom之前

    /**
     * Returns true (and logs an error) when a room is already joined. Callers treat true as
     * "reject the call".
     */
    private fun checkNotJoined(): Boolean {
        if (joinedRoom) {
            AthliveLog.logErrorFormatted(TAG, "you should use this method before joinRoom (你需要进入调用joinRoom 前调用该方法)")
        }
        return joinedRoom
    }

    fun addListener(listener: ThunderEventAdapter) {
        eventDispatcher.addListener(listener)
    }

    fun removeListener(listener: ThunderEventAdapter) {
        eventDispatcher.removeListener(listener)
    }

    /**
     * Create Engine
     * 创建Engine
     */
    fun createEngine(context: Context, appId: String, uid: Long) {
        // Only the first call creates an engine. Later calls, even with a different appId or uid,
        // are ignored and keep the existing engine.
        if (engine == null) {
            engine = ThunderEngine.createEngine(context, appId, uid, eventDispatcher)
            // The log callback is registered on ThunderEngine itself, right after the first engine
            // is created.
            setLogCallback(logCallback)
        }
    }

    /**
     * Deprecated useSetMediaModeAndRoomModeInstead
     * 设置房间参数
     *
     * @param mediaMode 音视频模式
     * @param roomMode 房间模式
     * @note 此接口必须在joinRoom之前调用
     */
    @Deprecated(message = "该方法通过 请使用setMediaMode和setRoomMode接口 联合实现")
    fun setRoomConfig(mediaMode: Int, roomMode: Int): Int {
        // When already joined this returns Int.MIN_VALUE without touching the engine. When not
        // joined but no engine exists, it also returns Int.MIN_VALUE, so callers cannot tell the
        // two refusals apart. Otherwise it returns the engine's own result.
        return if (checkNotJoined()) Int.MIN_VALUE else engine?.setRoomConfig(mediaMode, roomMode)
                ?: Int.MIN_VALUE
    }

    /**
     * 设置拉流类型
     *
     * @param remotePlayType 拉流类型
     */
    fun setRemotePlayType(remotePlayType: Int) {
        // With no engine the call is dropped silently, with no log line.
        engine?.let {
            AthliveLog.logInfo(TAG, "setRemotePlayType ($remotePlayType)")
            it.setRemotePlayType(remotePlayType)
        }
    }

    /**
     * 房间业务接口
     *
     * @param token 经过加密后的token
     * @param roomName  频道名
     * @param uid  用户的uid
     */
    fun joinRoom(token: ByteArray, roomName: String, uid: String): Int {
        // The flag is raised and 64-bit uids are turned off before every join, in that order. The
        // returned value is the engine's joinRoom result.
        return engine?.let {
            joinedRoom = true
            it.setUse64bitUid(false)
            it.joinRoom(token, roomName, uid)
        } ?: Int.MIN_VALUE
    }

    /**
     * 离开房间
     */
    fun leaveRoom(): Int {
        // Clearing the flag here lets setRoomConfig run again after leaving, whatever leaveRoom
        // returns.
        return engine?.let {
            joinedRoom = false
            it.leaveRoom()
        } ?: Int.MIN_VALUE
    }

    /**
     * token过期，更新token
     *
     * @param token 新token
     */
    fun updateToken(token: ByteArray): Int {
        // Unlike setRoomConfig, this has no joinedRoom check and goes straight to the engine.
        return engine?.updateToken(token) ?: Int.MIN_VALUE
    }

    /**
     * Calls the static ThunderEngine.setLogCallback rather than a method on the engine instance.
     */
    private fun setLogCallback(callback: IThunderLogCallback?) {
        ThunderEngine.setLogCallback(callback)
    }

    /**
     * 音频接口
     */

    /**
     * 启动音频引擎
     */
    fun enableAudioEngine(): Int {
        // return@let makes value the result of the let block. The elvis operator then supplies
        // Int.MIN_VALUE only when engine is null. Most of the Int methods below follow this
        // pattern.
        return engine?.let {
            val value = it.enableAudioEngine()
            AthliveLog.logInfo(TAG, "enableAudioEngine value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 停止/恢复发送本地音频流
     *
     * @param flag 停止/恢复发送本地音频流，true：停止发送；false：恢复发送
     */
    fun stopLocalAudioStream2(flag: Boolean): Int {
        return engine?.let {
            val value = it.stopLocalAudioStream(flag)
            AthliveLog.logInfo(TAG, "stopLocalAudioStream($flag) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 停止/恢复接收所有远端音频流
     *
     * @param flag 停止/恢复接收远端音频流，true：停止接收；false：恢复接收
     */
    fun stopAllRemoteAudioStreams2(flag: Boolean): Int {
        return engine?.let {
            val value = it.stopAllRemoteAudioStreams(flag)
            AthliveLog.logInfo(TAG, "stopAllRemoteAudioStreams($flag) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 停止/恢复接收某一路远端音频流
     *
     * @param uid  需要操作的远端的uid
     * @param flag 停止/恢复接收远端音频流，true：停止接收该用户音频流；false：恢复接收该用户音频流
     */
    fun stopRemoteAudioStream(uid: String, flag: Boolean): Int {
        return engine?.let {
            val value = it.stopRemoteAudioStream(uid, flag)
            AthliveLog.logInfo(TAG, "stopRemoteAudioStream ($uid, $flag) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 设置音频信号源
     *
     * @param sourceType 音频信号源类型
     */
    fun setAudioSourceType(sourceType: Int) {
        // The engine's result is neither logged nor returned.
        engine?.setAudioSourceType(sourceType)
    }

    /**
     * 创建音频文件播放器
     */
    fun createAudioFilePlayer(): ThunderAudioFilePlayer? {
        // Returns null when there is no engine, so callers must handle a missing player.
        return engine?.let {
            AthliveLog.logInfo(TAG, "createAudioFilePlayer")
            return@let it.createAudioFilePlayer()
        }
    }

    /**
     * 销毁音频文件播放器
     */
    fun destroyAudioFilePlayer(audioFilePlayer: ThunderAudioFilePlayer) {
        // Inside a Unit function, return@let just ends the block and the engine's result is
        // dropped. The same holds in the other Unit methods below.
        engine?.let {
            AthliveLog.logInfo(TAG, "destroyAudioFilePlayer")
            return@let it.destroyAudioFilePlayer(audioFilePlayer)
        }
    }

    /**
     * 打开/关闭音频数据提示
     *
     * @param enable 是否打开
     */
    fun enableAudioDataIndication2(enable: Boolean) {
        engine?.let {
            AthliveLog.logInfo(TAG, "enableAudioDataIndication( $enable)")
            return@let it.enableAudioDataIndication(enable)
        }
    }

    /**
     * 视频接口
     */

    /**
     * 启动视频引擎
     */
    fun enableVideoEngine():Int {
       return engine?.let {
            val value = it.enableVideoEngine()
            AthliveLog.logInfo(TAG, "enableVideoEngine value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 设置视频编码属性
     *
     * @param videoConfig 包含设置视频编码的属性
     */
    fun setVideoEncoderConfig(videoConfig: ThunderVideoEncoderConfiguration) {
        engine?.let {
            AthliveLog.logInfo(TAG, "setVideoEncoderConfig ($videoConfig)")
            return@let it.setVideoEncoderConfig(videoConfig)
        }
    }

    /**
     * 设置本地视频渲染窗口
     *
     * @param localThunderVideoCanvas 本地视频属性以及视频流显示窗口
     */
    fun setLocalVideoCanvas2(localThunderVideoCanvas: ThunderVideoCanvas): Int {
        return engine?.let {
            val value = it.setLocalVideoCanvas(localThunderVideoCanvas)
            AthliveLog.logInfo(TAG, "setLocalVideoCanvas($localThunderVideoCanvas) value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 设置远端视频渲染窗口
     *
     * @param remoteView 远端视频属性以及视频流显示窗口
     */
    fun setRemoteVideoCanvas(remoteView: ThunderVideoCanvas): Int {
        return engine?.let {
            val value = it.setRemoteVideoCanvas(remoteView)
            AthliveLog.logInfo(TAG, "setRemoteVideoCanvas ($remoteView) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 设置指定远端视频的窗口渲染模式
     *
     * @param uid 指定远端用户
     * @param scaleMode 渲染模式
     */
    fun setRemoteCanvasScaleMode(uid: String, scaleMode: Int): Int {
        return engine?.let {
            val value = it.setRemoteCanvasScaleMode(uid, scaleMode)
            AthliveLog.logInfo(TAG, "setRemoteCanvasScaleMode ($uid, $scaleMode) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 画面拼接
     *
     * @param params 画面拼接参数信息
     */
    fun setMultiVideoViewLayout(params: ThunderMultiVideoViewParam) {
        engine?.let {
            AthliveLog.logInfo(TAG, "setMultiVideoViewLayout ($params)")
            return@let it.setMultiVideoViewLayout(params)
        }
    }

    /**
     * 开始视频预览，成功时通知监听者
     */
    fun startVideoPreview(): Int {
        // Listeners get onStart only when the engine returns 0. Any other code, including
        // Int.MIN_VALUE when there is no engine, raises no event. Unlike its neighbours, this
        // method writes no log line.
        return engine?.let {
            val value = it.startVideoPreview()
            if (value == 0) {
                eventDispatcher.onStart()
            }
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 停止视频预览
     */
    fun stopVideoPreview(): Int {
        // onStop is dispatched first and unconditionally. Listeners hear it even when no engine
        // exists or stopVideoPreview fails, which is the reverse of startVideoPreview's
        // success-only onStart.
        eventDispatcher.onStop()
        return engine?.let {
            val value = it.stopVideoPreview()
            AthliveLog.logInfo(TAG, "stopVideoPreview value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 开始/停止视采集视频
     */
    fun enableLocalVideoCapture(flag: Boolean): Int {
        return engine?.let {
            val value = it.enableLocalVideoCapture(flag)
            // Only the flag is logged. The engine's return value is passed back without being
            // logged.
            AthliveLog.logInfo(TAG, "enableLocalVideoCapture ($flag)")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 停止/恢复推送本地视频流
     *
     * @param flag 停止/恢复发送本地视频流，true：停止发送；false：恢复发送
     */
    fun stopLocalVideoStream(flag: Boolean): Int {
        return engine?.let {
            val value = it.stopLocalVideoStream(flag)
            AthliveLog.logInfo(TAG, "stopLocalVideoStream ($flag) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 停止/恢复接收某一路远端视频流
     *
     * @param uid  需要操作的远端的uid
     * @param flag 停止/恢复接收远端视频流，true：停止接收；false：恢复接收
     */
    fun stopRemoteVideoStream(uid: String, flag: Boolean): Int {
        return engine?.let {
            val value = it.stopRemoteVideoStream(uid, flag)
            AthliveLog.logInfo(TAG, "stopRemoteVideoStream ($uid, $flag) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 停止/恢复接收所有远端视频流
     *
     * @param flag 停止/恢复接收远端视频流，true：停止接收；false：恢复接收
     */
    fun stopAllRemoteVideoStreams2(flag: Boolean): Int {
        return engine?.let {
            val value = it.stopAllRemoteVideoStreams(flag)
            AthliveLog.logInfo(TAG, "stopAllRemoteVideoStreams($flag) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * Subscribes to the given uid's media in roomId, the counterpart of removeSubscribe2. As
     * elsewhere, it returns Int.MIN_VALUE with no engine.
     */
    fun addSubscribe(roomId: String, uid: String): Int {
        return engine?.let {
            val value = it.addSubscribe(roomId, uid)
            AthliveLog.logInfo(TAG, "addSubscrible($roomId, $uid) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 取消接收指定uid的媒体（音视频）
     *
     * @param roomId 房间号
     * @param uid      用户的uid
     */
    fun removeSubscribe2(roomId: String, uid: String): Int {
        return engine?.let {
            val value = it.removeSubscribe(roomId, uid)
            AthliveLog.logInfo(TAG, "removeSubscribe($roomId, $uid) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 设置本地视频镜像模式
     *
     * @param mode 本地视频镜像模式
     */
    fun setLocalVideoMirrorMode(mode: Int): Int {
        return engine?.let {
            val value = it.setLocalVideoMirrorMode(mode)
            AthliveLog.logInfo(TAG, "setLocalVideoMirrorMode ($mode) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 视频通话中切换前后摄像头
     * bUseFront：true使用前置摄像头，false使用后置摄像头
     */
    fun switchFrontCamera2(bUseFront: Boolean): Int {
        return engine?.let {
            val value = it.switchFrontCamera(bUseFront)
            AthliveLog.logInfo(TAG, "switchFrontCamera($bUseFront) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 注册采集视频帧处理GPU回调
     */
    fun registerVideoCaptureTextureObserver(gpuProcess: IGPUProcess?): Int {
        return engine?.let {
            // A null gpuProcess is forwarded to the engine as is. The same applies to the two
            // register methods below.
            val value = it.registerVideoCaptureTextureObserver(gpuProcess)
            AthliveLog.logInfo(TAG, "registerVideoCaptureTextureObserver ($gpuProcess) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }

    /**
     * 注册采集视频帧处理回调
     */
    fun registerVideoCaptureFrameObserver(videoObserver: IVideoCaptureObserver?): Int {
        return engine?.let {
            val value = it.registerVideoCaptureFrameObserver(videoObserver)
            AthliveLog.logInfo(TAG, "registerVideoCaptureFrameObserver ($videoObserver) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }
    /**
     * 人脸检测模块注册
     */
    fun registerFaceDetection2(faceDetection: IFaceDetection?): Int {
        return engine?.let {
            val value = it.registerFaceDetection(faceDetection)
            AthliveLog.logInfo(TAG, "registerFaceDetection( $faceDetection) ; value = $value")
            return@let value
        } ?: Int.MIN_VALUE
    }
}
