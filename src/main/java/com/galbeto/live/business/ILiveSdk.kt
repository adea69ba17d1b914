/*
 * Declares the live-room facade that screens use for camera preview, broadcasting, remote video
 * views, mic seats, invites and asset audio playback, extending IBaseApi. A LiveComponentHub has
 * to be handed in through setLiveSdkManager first. In LiveSdkImpl, every other call is forwarded
 * to an API taken from that hub, so calls made before it is set do nothing or return null. The
 * mic-seat queries read LiveInterconnectInfo records keyed by seat position.
 */
package com.galbeto.live.business

import android.graphics.Bitmap
import android.view.ViewGroup

import com.galbeto.live.core.IBaseApi
import com.galbeto.live.livesdk.LiveComponentHub
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfUser
import com.yy.videoplayer.videoview.VideoPosition

import java.util.ArrayList

import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.LiveThunderListener
import tv.athena.live.api.channel.ChannelApi
import tv.athena.live.api.chatroom.ChatRoomApi
import tv.athena.live.api.link_mic.ILinkMicApi
import tv.athena.live.api.report.ReportApi
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.api.videoarea.LivePublishPlayType

/**
 * Seat positions are Int keys. Uids are Long in request methods and String in video-view methods,
 * and LiveSdkImpl converts a Long uid with toString for takeMic.
 */
interface ILiveSdk : IBaseApi {

    /**
     * Must be called before the other methods, because every delegating member in LiveSdkImpl
     * reads the hub through a nullable field.
     */
    fun setLiveSdkManager(manager: LiveComponentHub)

    fun getLinkMicApi(): ILinkMicApi?

    fun getRoomInfoApi(): RoomInfoApi?

    fun getChatRoomApi(): ChatRoomApi?

    fun getReportApi(): ReportApi?

    fun startPreview(viewGroup: ViewGroup)

    fun setPreviewZOrderOnTop(onTop: Boolean)

    /**
     * In LiveSdkImpl this takes effect once per instance, and later calls return early.
     */
    fun stopPreview()

    fun startLive(extend: String?, liveBzType: Int, callBack: IDataCallback<Int>?)

    /**
     * In LiveSdkImpl this runs once per instance, even if startLive is called again afterwards.
     */
    fun stopLive()

    // 添加视频
    fun addVideo(sid: String, remoteUid: String, viewContainer: ViewGroup)

    // 删除视频
    fun removeVideo(sid: String, remoteUid: String)

    /**
     * Unlike addVideo, this goes through the link-mic API and carries a businessType.
     */
    fun linkMic(sid: String, remoteUid: String, viewContainer: ViewGroup, businessType: Int)

    fun offMic(sid: String, remoteUid: String, businessType: Int)

    /**
     * The default null callback lets callers fire the request without waiting for a result.
     */
    fun takeMic(
        uid: Long, isEnable: Boolean, businessType: Int,
        callBack: IDataCallback<Int>? = null
    )

    /**
     * In LiveSdkImpl this runs once per instance and takes the channel ids from the view model,
     * using 0 when channel info is missing.
     */
    fun leaveChannel()

    // 同意邀请上麦
    fun acceptInviteLiveInterconnectReq(
        replyInviteUserInfo: LpfLiveinterconnect.LiveInterconnectInfo,
        businessType: Int,
        position: Int,
        extend: String?,
        callBack: IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>
    )

    // 邀请语音连麦
    fun sendInviteReq(
        inviteUid: Long,
        inviteSid: Long,
        position: Int,
        businessType: Int,
        extend: String,
        callback: IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp>
    )

    fun inviteUserToChannelReq(
        anchorUid: Long,
        sid: Long,
        toUids: LongArray,
        extend: String,
        callback: ChannelApi.Callback?
    )

    // 播放MP3
    fun playMp3(audioPath: String)

    // 停止MP3
    fun stopMp3(audioPath: String)

    /**
     * 关闭本地或对方的语音连麦信息
     *
     * @param closeUid  关闭语音连麦的用户id
     * @param businessType 关闭语音连麦的类型
     */
    fun closeLiveInterconnectReq(
        closeUid: Long,
        businessType: Int,
        callback: IDataCallback<LpfLiveinterconnect.CloseLiveInterconnectResp>
    )

    fun opLivePositionReq(opUid: Long, opPosition: Int, opObject: Int, opType: Int, callBack: IDataCallback<LpfLiveinterconnect.OpLivePositionResp>?)

    fun enableAudio(isEnable: Boolean)

    /**
     * Returns null when no hub is set or the seat has no record.
     */
    fun getMicInfo(position: Int): LpfLiveinterconnect.LiveInterconnectInfo?

    fun isMicConnect(position: Int): Boolean

    /**
     * The map is keyed by seat position, and getMicPositionByUid searches its values.
     */
    fun getMicInfos(): Map<Int, LpfLiveinterconnect.LiveInterconnectInfo>?

    fun getMicUserInfo(position: Int): LpfUser.UserInfo?

    fun getMicPositionByUid(uid: Long): Int

    fun registerThunderEventListener(listener: LiveThunderListener)

    fun updateVideoEncoderConfig(livePublishPlayType: LivePublishPlayType)

    /**
     * The nullable background position, bitmap and container are passed through unchanged to the
     * video-area API.
     */
    fun updateMultiVideoViewLayoutParam(
        videoPositions: ArrayList<VideoPosition>,
        bgPosition: VideoPosition?,
        bgBitmap: Bitmap?,
        viewContainer: ViewGroup?
    )

    // 添加视频
    fun addMultiVideo(sid: String, remoteUid: String, seatPosition: Int)

    // 删除视频
    fun removeMultiVideo(sid: String, remoteUid: String, seatPosition: Int)

}
