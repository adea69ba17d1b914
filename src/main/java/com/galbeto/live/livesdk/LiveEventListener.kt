/*
 * An open listener for LiveThunderListener in which every callback has an empty body. A subclass
 * overrides only the room, media, volume and network events it cares about and silently ignores
 * the rest. No state is kept apart from a private tag string.
 */
package com.galbeto.live.livesdk

import tv.athena.live.api.broadcast.LiveThunderListener
import tv.athena.live.api.broadcast.bean.AudioVolumeMsg
import tv.athena.live.api.broadcast.bean.RoomMsg

/**
 * Being open with no abstract members lets callers register a bare instance or an anonymous
 * subclass.
 */
open class LiveEventListener : LiveThunderListener{
    private val tag = "LiveThunderListener"

    override fun onRemoteVideoPlay(uid: String, width: Int, height: Int, elapsed: Int) {
    }

    override fun onFirstLocalVideoFrameSent(elapsed: Int) {
    }

    override fun onLeaveRoom(status: RoomMsg) {
    }

    override fun onRemoteAudioStopped(uid: String, stop: Boolean) {
    }

    override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {
    }

    override fun onCaptureVolumeIndication(totalVolume: Int, cpt: Int, micVolume: Int) {
    }

    /**
     * Called with the per-speaker volume array and the total, and dropped unless a subclass
     * overrides it.
     */
    override fun onPlayVolumeIndication(speakers: Array<AudioVolumeMsg>, totalVolume: Int) {
    }

    override fun onNetworkQuality(uid: String, txQuality: Int, rxQuality: Int) {
    }

    override fun onRemoteVideoStopped(uid: String, stop: Boolean) {
    }

    override fun onConnectionStatus(status: Int) {
    }

    override fun onFirstLocalAudioFrameSent(elapsed: Int) {
    }

    /**
     * Error codes are discarded by default, so a subclass must override this to notice failures.
     */
    override fun onError(error: Int) {
    }

    override fun onUserJoined(uid: String, elapsed: Int) {
    }

    override fun onNetworkTypeChanged(type: Int) {
    }

    override fun onJoinRoomSuccess(room: String, uid: String, elapsed: Int) {
    }

    /**
     * Gets the same RoomMsg type as onLeaveRoom, and the default ignores it too.
     */
    override fun onRoomStats(stats: RoomMsg){
    }

    override fun onUserOffline(uid: String, reason: Int) {
    }



}
