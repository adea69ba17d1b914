package tv.athena.live.api.videoarea

import android.graphics.Bitmap
import android.view.ViewGroup

import com.yy.videoplayer.videoview.VideoPosition

import java.util.ArrayList

import tv.athena.live.base.arch.IComponentApi

/**
 * tv.athena.live.api.videoarea
 *
 * @description 视频组件接口api类
 */
interface VideoAreaComponentApi: IComponentApi {
    /**
     * 添加视频流到Container里
     *
     * @param sid sid
     * @param remoteUid 要渲染video的主播uid
     * @param viewContainer 包裹Surface的Container
     */
    fun addVideo(
        sid: String,
        remoteUid: String,
        viewContainer: ViewGroup
    )

    /**
     * 添加多视频方案中的视频流
     *
     * @param sid sid
     * @param remoteUid 要渲染video的主播uid
     * @param seatPosition 座位位置
     */
    fun addMultiVideo(sid: String
                      , remoteUid: String
                      , seatPosition: Int
    )

    /**
     * 删除视频流。
     *
     * @param sid sid
     * @param remoteUid 要渲染video的主播uid
     */
    fun removeVideo(sid: String, remoteUid: String)

    /**
     * 删除视频流。
     * 多视频方案，删除特定座位的视频流。
     *
     * @param sid sid
     * @param remoteUid 要渲染video的主播uid
     * @param seatPosition 座位位置
     */
    fun removeMultiVideo(sid: String, remoteUid: String, seatPosition: Int)


    /**
     * Moves the stream already added for this sid and remoteUid into a different container, so the
     * caller does not have to remove it and add it again.
     */
    fun switchVideoContainer(sid: String, remoteUid: String, viewContainer: ViewGroup)

    /**
     * Applies the encoder settings that belong to the given play type to the stream being
     * published.
     */
    fun updateVideoEncoderConfig(
        livePublishPlayType: LivePublishPlayType
    )

    /**
     * 多视频方案，更新视频的渲染布局。
     *
     * @param videoPositions 视频布局
     *
     * @param bgPosition 旁路的背景图的尺寸
     *
     * @param bgBitmap 旁路的背景图
     *
     * @param viewContainer view容器
     */
    fun updateMultiVideoViewLayoutParam(
        videoPositions: ArrayList<VideoPosition>,
        bgPosition: VideoPosition?,
        bgBitmap: Bitmap?,
        viewContainer: ViewGroup? = null)
}
