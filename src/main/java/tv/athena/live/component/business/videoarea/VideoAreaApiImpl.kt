/*
 * Exposes the video area component to callers by forwarding each call to the component's
 * VideoAreaViewModel. The view model is looked up on every call through a nullable cast, so a call
 * silently does nothing when the component has no view model. Single-view calls pass a container,
 * while multi-seat calls pass a seat position.
 */
package tv.athena.live.component.business.videoarea

import android.graphics.Bitmap
import android.view.ViewGroup
import com.yy.videoplayer.videoview.VideoPosition
import java.util.ArrayList
import tv.athena.live.api.videoarea.LivePublishPlayType
import tv.athena.live.api.videoarea.VideoAreaComponentApi
import tv.athena.live.base.arch.IComponentApi

/**
 * @Description: 视频区组件外部调用接口实现
 */
class VideoAreaApiImpl constructor(private val component: VideoAreaComponent) : VideoAreaComponentApi {

    /**
     * Returns the API interface class as the key for this implementation.
     */
    override fun getApiKey(): Class<out IComponentApi> {
        return VideoAreaComponentApi::class.java
    }

    override fun addVideo(sid: String, remoteUid: String, viewContainer: ViewGroup) {
        (component.getViewModel() as VideoAreaViewModel?)?.startRemotePreview(sid, remoteUid, viewContainer)
    }

    override fun switchVideoContainer(sid: String, remoteUid: String, viewContainer: ViewGroup) {
        (component.getViewModel() as VideoAreaViewModel?)?.switchRemotePreviewContainer(sid, remoteUid, viewContainer)
    }

    override fun removeVideo(sid: String, remoteUid: String) {
        (component.getViewModel() as VideoAreaViewModel?)?.stopRemotePreview(sid, remoteUid)
    }

    override fun updateVideoEncoderConfig(livePublishPlayType: LivePublishPlayType) {
        (component.getViewModel() as VideoAreaViewModel?)?.updateVideoEncoderConfig(livePublishPlayType)
    }

    /**
     * The view model receives seatPosition minus one, so seat 1 reaches it as index 0;
     * removeMultiVideo applies the same shift so that add and remove name the same seat.
     */
    override fun addMultiVideo(sid: String, remoteUid: String, seatPosition: Int) {
        (component.getViewModel() as VideoAreaViewModel?)?.startMultiRemotePreview(sid, remoteUid, seatPosition - 1)
    }

    override fun removeMultiVideo(sid: String, remoteUid: String, seatPosition: Int) {
        (component.getViewModel() as VideoAreaViewModel?)?.stopMultiRemotePreview(sid, remoteUid, seatPosition - 1)
    }

    override fun updateMultiVideoViewLayoutParam(
        videoPositions: ArrayList<VideoPosition>,
        bgPosition: VideoPosition?,
        bgBitmap: Bitmap?,
        viewContainer: ViewGroup?
    ) {
        (component.getViewModel() as VideoAreaViewModel?)?.updateMultiVideoViewLayout(videoPositions, bgPosition, bgBitmap, viewContainer)
    }
}
