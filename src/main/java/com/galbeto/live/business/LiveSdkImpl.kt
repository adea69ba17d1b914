/*
 * Implements ILiveSdk by forwarding each call to the broadcast, video-area, link-mic, room-info or
 * channel API of a LiveComponentHub supplied through setLiveSdkManager; with no hub, the calls do
 * nothing and the getters return null. Teardown is driven by onDestroy, which reads the current
 * role from LiveViewModel. The owner stops the live, while others give up their mic seat if they
 * hold one and then leave the channel. Three flags make stopLive, stopPreview and leaveChannel run
 * at most once per instance. Audio playback first copies an asset into the cache directory and
 * plays that copy, and stopMp3 rebuilds the same cache path to stop it.
 */
package com.galbeto.live.business

import android.graphics.Bitmap
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.galbeto.live.LiveViewModel
import com.galbeto.live.core.base.ViewModelHolder
import com.galbeto.live.livesdk.LiveComponentHub
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.ThreadUtils
import com.dorvarex.datinglive.liveroom.RoleType
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfUser
import com.yy.videoplayer.videoview.VideoPosition

import java.io.File
import java.io.FileOutputStream

import java.util.ArrayList

import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.klog.api.KLog
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IAudioFilePlayer
import tv.athena.live.api.broadcast.LiveThunderListener
import tv.athena.live.api.channel.ChannelApi
import tv.athena.live.api.channel.IChannelService
import tv.athena.live.api.chatroom.ChatRoomApi
import tv.athena.live.api.link_mic.ILinkMicApi
import tv.athena.live.api.report.ReportApi
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.api.videoarea.LivePublishPlayType
import tv.athena.util.AppContext

/**
 * Lifecycle callbacks such as onCreate and onDestroy reach this class through ViewModelHolder,
 * which receives the owner and view model.
 */
class LiveSdkImpl(owner: LifecycleOwner, viewModel: LiveViewModel) :
    ViewModelHolder(owner, viewModel), ILiveSdk {

    private val tag: String = "LiveSdkImpl"
    /**
     * Stays null until setLiveSdkManager is called, and every delegation reads it with a safe
     * call.
     */
    private var manager: LiveComponentHub? = null

    /**
     * Each guard is set before its work is done and is never cleared. A repeat call is therefore
     * ignored for the life of the instance, even if live or preview is started again.
     */
    private var leftChannel = false
    private var liveStopped = false
    private var previewStopped = false

    /**
     * Read for the current role in onDestroy and for channel ids in leaveChannel.
     */
    private val liveViewModel: LiveViewModel = viewModel

    override fun onCreate() {

    }

    override fun onDestroy() {
        DatingLogger.info(tag, "onDestroy,viewModel.hasLeaveChannel = $leftChannel")
        // The role is read from the LiveData's current value, so a null value does not match Owner
        // and takes the non-owner path.
        if (liveViewModel.getRoleLiveData().value == RoleType.Owner) {
            stopLive()
        } else if (getMicPositionByUid(AuthModelHolder.getUid()) != -1) {
            takeMic(AuthModelHolder.getUid(), false, 20)
        }
        // The owner path never leaves the channel here; only non-owners do.
        if (liveViewModel.getRoleLiveData().value != RoleType.Owner) {
            leaveChannel()
        }
    }

    override fun leaveChannel() {
        if (leftChannel) return
        // The flag is set before the service lookup, so if IChannelService is not found the leave
        // still counts as done and is not retried.
        leftChannel = true
        AxisCenter.getService(IChannelService::class.java)?.run {
            val uid = AuthModelHolder.getUid()
            // Both ids fall back to 0 when the view model has no channel info.
            val cid = liveViewModel.getChannelInfo()?.topSid ?: 0L
            val sid = liveViewModel.getChannelInfo()?.sid ?: 0L
            leaveChannel(uid, cid, sid)
        }
    }

    override fun setLiveSdkManager(manager: LiveComponentHub) {
        this.manager = manager
    }

    override fun getLinkMicApi(): ILinkMicApi? {
        return manager?.getLinkMicApi()
    }

    override fun getRoomInfoApi(): RoomInfoApi? {
        return manager?.getRoomInfoApi()
    }

    override fun getChatRoomApi(): ChatRoomApi? {
        return manager?.getChatRoomApi()
    }

    override fun getReportApi(): ReportApi? {
        return manager?.getReportApi()
    }

    override fun startPreview(viewGroup: ViewGroup) {
        manager?.getBroadcastApi()?.startPreview(viewGroup)
    }

    override fun setPreviewZOrderOnTop(onTop: Boolean) {
        manager?.getBroadcastApi()?.setPreviewZOrderOnTop(onTop)
    }

    override fun stopPreview() {
        if (previewStopped) return
        previewStopped = true
        manager?.getBroadcastApi()?.stopPreview()
    }

    override fun startLive(extend: String?, liveBzType: Int, callBack: IDataCallback<Int>?) {
        manager?.getBroadcastApi()?.startLive("", "", extend, liveBzType, callBack)
    }

    override fun stopLive() {
        if (liveStopped) return
        liveStopped = true
        manager?.getBroadcastApi()?.stopLive()
    }

    override fun addVideo(sid: String, remoteUid: String, viewContainer: ViewGroup) {
        manager?.getVideoAreaApi()?.addVideo(sid, remoteUid, viewContainer)
    }

    override fun removeVideo(sid: String, remoteUid: String) {
        manager?.getVideoAreaApi()?.removeVideo(sid, remoteUid)
    }

    override fun linkMic(sid: String, remoteUid: String, viewContainer: ViewGroup, businessType: Int) {
        manager?.getLinkMicApi()?.addVideo(sid, remoteUid, viewContainer, businessType)
    }

    override fun offMic(sid: String, remoteUid: String, businessType: Int) {
        manager?.getLinkMicApi()?.removeVideo(sid, remoteUid, businessType)
    }

    override fun takeMic(uid: Long, isEnable: Boolean, businessType: Int,
                         callBack: IDataCallback<Int>?) {
        // The Long uid is sent to the link-mic API as its decimal String.
        manager?.getLinkMicApi()?.takeMic(uid.toString(), isEnable, businessType, callBack)
    }

    override fun acceptInviteLiveInterconnectReq(
        replyInviteUserInfo: LpfLiveinterconnect.LiveInterconnectInfo,
        businessType: Int,
        position: Int,
        extend: String?,
        callBack: IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>
    ) {
        // A null extend is sent as an empty string.
        manager?.getLinkMicApi()?.acceptInviteLiveInterconnectReq(replyInviteUserInfo,
            businessType, position, extend ?: "", callBack)
    }

    override fun sendInviteReq(
        inviteUid: Long,
        inviteSid: Long,
        position: Int,
        businessType: Int,
        extend: String, callback: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>) {
        manager?.getLinkMicApi()?.sendInviteReq(inviteUid,
            inviteSid, position,
            businessType,
            extend,
            callback)
    }

    override fun inviteUserToChannelReq(anchorUid: Long, sid: Long, toUids: LongArray,
                                        extend: String, callback: ChannelApi.Callback?) {
        manager?.getChannelApi()?.inviteUserToChannelReq(
            anchorUid,
            sid,
            toUids,
            extend,
            callback
        )
    }

    override fun playMp3(audioPath: String) {
        // The copy step runs first, and the path it returns reaches the thenOnMain block as it.
        // That path is both the play target and the key the end-of-play callback is registered
        // under.
        ThreadUtils.startChain()
            .then { copyAssetToCache(audioPath) }
            .thenOnMain {
                manager?.getBroadcastApi()?.getAudioFilePlayer()?.run {
                    play(it)
                    // The callback only logs the end of playback; volume and progress reports are
                    // ignored.
                    addAudioPlayerCallback(it, object : IAudioFilePlayer.AudioPlayerCallback {

                        override fun onAudioFilePlayEnd() {
                            DatingLogger.info("AudioFilePlayer", "playMp3 end")
                        }

                        override fun onAudioFileVolume(volume: Long, currentMs: Long, totalMs: Long) {

                        }

                    })
                }
            }
            .execute()
    }

    /**
     * Returns the cache path for an asset and copies the asset only on first use. An existing
     * cache file is returned as is, without checking its contents. Any exception while opening,
     * creating or writing is printed, and the method then returns an empty string.
     */
    private fun copyAssetToCache(assetPath : String) : String {
        val am = AppContext.context.resources.assets
        val inputStream = am.open(assetPath)
        try {
            // The asset path is used as a relative name under cacheDir, so stopMp3 can rebuild the
            // same file from the same argument.
            val file = File(AppContext.context.cacheDir, assetPath)
            if (file.exists()) {
                return file.absolutePath
            } else {
                file.createNewFile()
            }
            val fileOutputStream = FileOutputStream(file)
            val buffer = ByteArray(1024)
            // read returns the number of bytes read, or -1 at end of stream. For example, a
            // 2500-byte asset is written as chunks of 1024, 1024 and 452 bytes before -1 ends the
            // loop.
            var tmp = inputStream.read(buffer, 0, 1024)
            while (tmp != -1){
                fileOutputStream.write(buffer, 0, tmp)
                tmp = inputStream.read(buffer, 0, 1024)
            }
            fileOutputStream.close()
            inputStream.close()
            return file.absolutePath
        } catch (e : java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }

    override fun stopMp3(audioPath: String) {
        // Uses the same path rule as copyAssetToCache, so only an asset already copied by playMp3
        // can be stopped; otherwise a warning is logged.
        val file = File(AppContext.context.cacheDir, audioPath)
        if (file.exists()) {
            manager?.getBroadcastApi()?.getAudioFilePlayer()?.stop(file.absolutePath)
        } else {
            KLog.warn(tag, "stopMp3 fail,file not exist")
        }
    }

    override fun closeLiveInterconnectReq(
        closeUid: Long,
        businessType: Int,
        callback: IDataCallback<LpfLiveinterconnect.CloseLiveInterconnectResp>
    ) {
        manager?.getLinkMicApi()?.closeLiveInterconnectReq(closeUid, businessType, callback)
    }

    override fun opLivePositionReq(opUid: Long, opPosition: Int, opObject: Int, opType: Int,
                                   callBack: IDataCallback<LpfLiveinterconnect.OpLivePositionResp>?) {
        manager?.getLinkMicApi()?.opLivePositionReq(opUid, opPosition, opObject, opType, callBack)
    }

    override fun enableAudio(isEnable: Boolean) {
        manager?.getBroadcastApi()?.enableAudio(isEnable)
    }

    override fun getMicInfo(position: Int): LpfLiveinterconnect.LiveInterconnectInfo? {
        return manager?.getRoomInfoApi()?.getMicInfo(position)
    }

    override fun getMicInfos(): Map<Int, LpfLiveinterconnect.LiveInterconnectInfo>? {
        return manager?.getRoomInfoApi()?.getMicInfos()
    }

    override fun isMicConnect(position: Int): Boolean {
        // A missing hub or seat record gives null, which is not equal to 1, so the result is
        // false.
        return getMicInfo(position)?.liveStatus == 1
    }

    override fun getMicUserInfo(position: Int): LpfUser.UserInfo? {
        // Null when no hub is set, the seat has no record, or the record has no user.
        return getMicInfo(position)?.user
    }

    override fun getMicPositionByUid(uid: Long): Int {
        // Returns the key of the first entry whose user uid matches, in the map's iteration order.
        // For example, {0: uid 5, 2: uid 9} with uid 9 gives 2. A missing map, null users or no
        // match give -1.
        getMicInfos()?.forEach {
            if (it.value.user?.uid == uid) {
                return it.key
            }
        }
        return -1
    }

    override fun registerThunderEventListener(listener: LiveThunderListener) {
        manager?.getBroadcastApi()?.registerThunderEventListener(listener)
    }

    override fun updateVideoEncoderConfig(livePublishPlayType: LivePublishPlayType) {
        manager?.getVideoAreaApi()?.updateVideoEncoderConfig(livePublishPlayType)
    }

    override fun updateMultiVideoViewLayoutParam(
        videoPositions: ArrayList<VideoPosition>,
        bgPosition: VideoPosition?,
        bgBitmap: Bitmap?,
        viewContainer: ViewGroup?
    ) {
        // All four arguments go to the video-area API unchanged, nulls included.
        manager?.getVideoAreaApi()?.updateMultiVideoViewLayoutParam(videoPositions, bgPosition, bgBitmap, viewContainer)
    }

    override fun addMultiVideo(sid: String, remoteUid: String, seatPosition: Int) {
        // Unlike addVideo, this takes a seat position instead of a view container.
        manager?.getVideoAreaApi()?.addMultiVideo(sid, remoteUid, seatPosition)
    }

    // 删除视频
    override fun removeMultiVideo(sid: String, remoteUid: String, seatPosition: Int) {
        // Takes the same sid, uid and seat position as addMultiVideo and forwards them to the
        // video-area API.
        manager?.getVideoAreaApi()?.removeMultiVideo(sid, remoteUid, seatPosition)
    }
}
