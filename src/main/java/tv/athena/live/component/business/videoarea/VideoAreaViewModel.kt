/*
 * Drives remote video playback through the ThunderEngineProxy singleton in two modes. In single
 * mode, each remote uid gets its own ThunderPlayerView in a caller's container, and its canvas is
 * kept weakly in remoteCanvases so the view can later be moved or detached. In multi mode, all
 * uids share one ThunderPlayerMultiView that updateMultiVideoViewLayout attaches and lays out,
 * while start and stop bind or unbind a uid at a seat index. Starting calls stopRemoteAudioStream
 * and stopRemoteVideoStream with false and then addSubscribe; stopping passes true and then calls
 * removeSubscribe2.
 */
package tv.athena.live.component.business.videoarea

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelmezo.livesdk.ThunderMultiVideoViewParam
import com.pelmezo.livesdk.ThunderVideoCanvas
import com.pelmezo.livesdk.ThunderVideoEncoderConfiguration
import com.pelmezo.livesdk.video.ThunderPlayerMultiView
import com.pelmezo.livesdk.video.ThunderPlayerView
import com.yy.videoplayer.videoview.VideoPosition
import java.lang.ref.WeakReference
import java.util.ArrayList
import tv.athena.core.sly.SlyFacade
import tv.athena.klog.api.KLog
import tv.athena.live.api.videoarea.LivePublishPlayType
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.basesdk.event.PlatformConfigManager
import tv.athena.live.basesdk.event.ThunderEngineProxy
import tv.athena.live.basesdk.event.ThunderEventAdapter
import tv.athena.live.utils.AthliveLog

/**
 * @Description: 视频区ViewModel
 */
class VideoAreaViewModel : ThunderEventAdapter(), IComponentViewModel {

    companion object {
        private const val TAG = "VideoAreaViewModel"
    }

    /**
     * Keyed by remote uid and used only in single-view mode; a later start for the same uid
     * replaces the entry. Because the references are weak, get() can return null, which switch and
     * stop treat as having no view.
     */
    private val remoteCanvases = mutableMapOf<String, WeakReference<ThunderVideoCanvas>>()
    /**
     * One multi-view serves the whole view model: it is built from the application context, shared
     * by every seat, and re-parented by each layout update.
     */
    private val multiView = ThunderPlayerMultiView(PlatformConfigManager.getInstance().application)

    /**
     * Registers for SlyFacade events; destroy performs the matching unsubscribe.
     */
    init {
        SlyFacade.subscribe(this)
    }

    fun reset() {

    }

    /**
     * Rejects an empty uid or a null container with an error log and makes no engine calls.
     */
    fun startRemotePreview(sid: String, remoteUid: String, viewContainer: ViewGroup?) {
        if (TextUtils.isEmpty(remoteUid) || viewContainer == null) {
            AthliveLog.logErrorFormatted(TAG, "startRemotePreview remoteUid: $remoteUid , viewContainer: $viewContainer")
            return
        }

        AthliveLog.logInfo(TAG, "startRemotePreview sid = $sid remoteUid = $remoteUid")
        // Clears the container first so that it shows only this uid's new view.
        viewContainer.removeAllViews()
        val currentView = ThunderPlayerView(PlatformConfigManager.getInstance().application)
        val remoteCanvas = ThunderVideoCanvas(currentView, 2, remoteUid)
        viewContainer.addView(currentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Stored before the engine calls, so switchRemotePreviewContainer can find the view
        // whatever addSubscribe returns.
        remoteCanvases[remoteUid] = WeakReference(remoteCanvas)
        ThunderEngineProxy.instance?.setRemoteVideoCanvas(remoteCanvas)
        ThunderEngineProxy.instance?.setRemoteCanvasScaleMode(remoteUid, 2)
        // Called with false here and with true in stopRemotePreview, so both single-view paths set
        // the same per-uid flags.
        ThunderEngineProxy.instance?.stopRemoteAudioStream(remoteUid, false)
        ThunderEngineProxy.instance?.stopRemoteVideoStream(remoteUid, false)
        val returnValue = ThunderEngineProxy.instance?.addSubscribe(sid, remoteUid)
        AthliveLog.logInfo(TAG, "startRemotePreview returnValue: $returnValue")
    }

    fun switchRemotePreviewContainer(sid: String, remoteUid: String, viewContainer: ViewGroup?) {
        if (TextUtils.isEmpty(remoteUid) || viewContainer == null) {
            AthliveLog.logErrorFormatted(TAG, "switchRemotePreviewContainer remoteUid: $remoteUid , viewContainer: $viewContainer")
            return
        }

        // Reuses the view created by startRemotePreview; if the uid was never started, was
        // stopped, or had its canvas collected, nothing is moved.
        val wr = remoteCanvases[remoteUid]
        val remoteCanvas = wr?.get()
        val currentView = remoteCanvas?.mView
        if (currentView == null) {
            AthliveLog.logInfo(TAG, "Replace a invalid remote preview: uid=$remoteUid")
            return
        }

        // A View may have only one parent, so it is detached from its old container before
        // addView, which would otherwise throw.
        val parent = (currentView as View).parent
        if (parent != null) {
            (parent as ViewGroup).removeView(currentView)
        }
        viewContainer.removeAllViews()
        viewContainer.addView(currentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    fun stopRemotePreview(sid: String, remoteUid: String) {
        if (remoteCanvases[remoteUid]?.get()?.mView != null) {
            val currentView = remoteCanvases[remoteUid]?.get()?.mView
            if (currentView is View && currentView.parent != null) {
                val parent = currentView.parent
                (parent as ViewGroup).removeView(currentView)
            }
        }
        // The entry removal and the engine calls still run when the view is already gone.
        remoteCanvases.remove(remoteUid)
        ThunderEngineProxy.instance?.stopRemoteAudioStream(remoteUid, true)
        ThunderEngineProxy.instance?.stopRemoteVideoStream(remoteUid, true)
        val returnValue = ThunderEngineProxy.instance?.removeSubscribe2(sid, remoteUid)
        AthliveLog.logInfo(TAG, "stopRemotePreview returnValue $returnValue")
    }

    /**
     * Must run for multi-seat video to be shown, since startMultiRemotePreview binds canvases to
     * multiView but never adds it to a container. A null container skips attaching, yet the layout
     * is still sent to the engine.
     */
    fun updateMultiVideoViewLayout(
        videoPositions: ArrayList<VideoPosition>,
        bgPosition: VideoPosition?,
        bgBitmap: Bitmap?,
        container: ViewGroup?
    ) {
        ThunderEngineProxy.instance?.setRemotePlayType(1)
        container?.removeAllViews()
        container?.addView(
            multiView,
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val param = ThunderMultiVideoViewParam().apply {
            this.mBgBitmap = bgBitmap
            this.mBgPosition = bgPosition
            this.mVideoPositions = videoPositions
        }
        ThunderEngineProxy.instance?.setMultiVideoViewLayout(param)
    }

    fun startMultiRemotePreview(sid: String, remoteUid: String, seatNum: Int) {
        AthliveLog.logInfo(TAG, "startMultiRemotePreview sid: $sid, remoteUid: $remoteUid, seatIndex: $seatNum")

        // The canvas targets the shared multiView with the zero-based seat index, and nothing is
        // stored in remoteCanvases.
        val remoteCanvas = ThunderVideoCanvas(multiView, 2, remoteUid, seatNum)
        ThunderEngineProxy.instance?.setRemoteVideoCanvas(remoteCanvas)
        ThunderEngineProxy.instance?.setRemoteCanvasScaleMode(remoteUid, 2)
        ThunderEngineProxy.instance?.stopRemoteAudioStream(remoteUid, false)
        ThunderEngineProxy.instance?.stopRemoteVideoStream(remoteUid, false)
        val returnValue = ThunderEngineProxy.instance?.addSubscribe(sid, remoteUid)
        AthliveLog.logInfo(TAG, "startMultiRemotePreview returnValue: $returnValue")
    }

    fun stopMultiRemotePreview(sid: String, remoteUid: String, seatNum: Int) {
        ThunderEngineProxy.instance?.stopRemoteAudioStream(remoteUid, true)
        ThunderEngineProxy.instance?.stopRemoteVideoStream(remoteUid, true)
        val returnValue = ThunderEngineProxy.instance?.removeSubscribe2(sid, remoteUid)
        AthliveLog.logInfo(TAG, "stopRemotePreview returnValue $returnValue")
    }

    fun updateVideoEncoderConfig(livePublishPlayType: LivePublishPlayType) {
        AthliveLog.logInfo(TAG, "updateVideoEncoderConfig $livePublishPlayType")
        // Each publish type selects one encoder configuration, with single using the default
        // constructor; any other type leaves the encoder unchanged.
        when(livePublishPlayType) {
            LivePublishPlayType.LIVE_PUBLISH_SINGLE -> {
                ThunderEngineProxy.instance?.setVideoEncoderConfig(ThunderVideoEncoderConfiguration())
            }
            LivePublishPlayType.LIVE_PUBLISH_INTERACT -> {
                ThunderEngineProxy.instance?.setVideoEncoderConfig(ThunderVideoEncoderConfiguration(1, -1))
            }
            LivePublishPlayType.LIVE_PUBLISH_MULTI_INTERACT -> {
                ThunderEngineProxy.instance?.setVideoEncoderConfig(ThunderVideoEncoderConfiguration(3, -1))
            }
            LivePublishPlayType.LIVE_PUBLISH_SCREENCAP -> {
                ThunderEngineProxy.instance?.setVideoEncoderConfig(ThunderVideoEncoderConfiguration(2, -1))
            }
            else -> {}
        }
    }

    fun destroy() {
        KLog.i(TAG, "destroy")
        SlyFacade.unsubscribe(this)
        // Detaches every single-view player that is still reachable; multiView and the engine
        // subscriptions are not touched here.
        for ((_, wr) in remoteCanvases) {
            val view = wr.get()?.mView as View?
            view?.let {
                if (it.parent != null) {
                    val parent = it.parent
                    (parent as ViewGroup).removeView(view)
                }
            }
        }
        remoteCanvases.clear()
    }

}
