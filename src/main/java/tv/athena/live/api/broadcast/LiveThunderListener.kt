/*
 * Receives engine events for a live room: connection and network changes, errors, and joining or
 * leaving the room. It also reports volume and quality readings, first-frame timings, and remote
 * users joining, leaving, or starting and stopping their audio and video streams. Remote users are
 * identified by String uid. Timings arrive as Int elapsed values. Room statistics and leave status
 * share the RoomMsg type.
 */
package tv.athena.live.api.broadcast

import tv.athena.live.api.broadcast.bean.AudioVolumeMsg
import tv.athena.live.api.broadcast.bean.RoomMsg

/**
 * Implementations are passed to IBroadcastComponentApi.registerThunderEventListener, and every
 * method must be implemented since none has a default body.
 */
interface LiveThunderListener {

    /**
     * SDK与服务器连接状态发生改变。
     */
    fun onConnectionStatus(status: Int)

    /**
     * 网络连接状态类型。
     */
    fun onNetworkTypeChanged(type: Int)
    /**
     * sdk遇到的错误。传出错误码
     */
    fun onError(error: Int)

    /**
     * 成功登录房间
     */
    fun onJoinRoomSuccess(room: String, uid: String, elapsed: Int)

    /**
     * 播放音量回调
     */
    fun onPlayVolumeIndication(speakers: Array<AudioVolumeMsg>, totalVolume: Int)

    /**
     * 本地采集音量回调
     */
    fun onCaptureVolumeIndication(totalVolume: Int, cpt: Int, micVolume: Int)

    /**
     * 房间内通话质量报告。
     */
    fun onRoomStats(stats: RoomMsg)

    /**
     * 远端用户的网络质量监测回调。
     */
    fun onNetworkQuality(uid: String, txQuality: Int, rxQuality: Int)

    /**
     * 远端用户可见视频流。
     */
    fun onRemoteVideoPlay(uid: String, width: Int, height: Int, elapsed: Int)

    /**
     * 本地第一帧音频发送
     */
    fun onFirstLocalAudioFrameSent(elapsed: Int)

    /**
     * 本地第一帧视频发送
     */
    fun onFirstLocalVideoFrameSent(elapsed: Int)

    /**
     * 离开房间
     */
    fun onLeaveRoom(status: RoomMsg)

    /**
     * 远端用户音频流停止/开启
     */
    fun onRemoteAudioStopped(uid: String, stop: Boolean)

    /**
     * 远端用户视频流停止/开启
     */
    fun onRemoteVideoStopped(uid: String, stop: Boolean)

    /**
     * 远端用户加入房间
     */
    fun onUserJoined(uid: String, elapsed: Int)

    /**
     * 远端用户离开房间
     */
    fun onUserOffline(uid: String, reason: Int)

    /**
     * 视频尺寸变化
     */
    fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int)

}
