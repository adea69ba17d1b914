/*
 * Connects IVideoEngineAgent to the Thunder engine proxy. Each register call passes its argument
 * to ThunderEngineProxy.instance, and each unregister call passes null to the same proxy method.
 * Every method that returns Int gives -1 when there is no proxy instance. Preview start and stop
 * events reach the stored callback through one fixed listener, which is added on register and
 * removed on unregister.
 */
package tv.athena.live.component.videoeffect

import com.pelmezo.livesdk.video.IVideoCaptureObserver
import com.yy.mediaframework.facedetection.IFaceDetection
import com.yy.mediaframework.gpuimage.custom.IGPUProcess
import tv.athena.live.basesdk.event.ThunderEngineProxy
import tv.athena.live.basesdk.event.ThunderEventAdapter
import tv.athena.live.component.videoeffect.render.IVideoEngineAgent
import tv.athena.live.component.videoeffect.render.IVideoPreviewCallback

class VideoEngineAgent : IVideoEngineAgent {

    /**
     * Only registerVideoPreviewCallback and unRegisterVideoPreviewCallback change this value.
     */
    var previewCallback: IVideoPreviewCallback? = null
        private set

    /**
     * The listener reads previewCallback when each event arrives, so replacing the callback takes
     * effect without adding the listener again. Because it is a single object, removeListener
     * removes the same listener that addListener added.
     */
    private val previewListener = object : ThunderEventAdapter() {
        override fun onStart() {
            previewCallback?.onStartPreview()
        }

        override fun onStop() {
            previewCallback?.onStopPreview()
        }
    }

    /**
     * If the proxy instance is missing, the detector is not registered and the call returns -1.
     */
    override fun registerFaceDetection(faceDetection: IFaceDetection?): Int =
            ThunderEngineProxy.instance?.registerFaceDetection2(faceDetection) ?: -1

    override fun unRegisterFaceDetection() {
        ThunderEngineProxy.instance?.registerFaceDetection2(null)
    }

    override fun registerVideoCaptureTextureObserver(observer: IGPUProcess?): Int =
            ThunderEngineProxy.instance?.registerVideoCaptureTextureObserver(observer) ?: -1

    override fun unRegisterVideoCaptureTextureObserver(): Int =
            ThunderEngineProxy.instance?.registerVideoCaptureTextureObserver(null) ?: -1

    override fun registerVideoCaptureFrameObserver(observer: IVideoCaptureObserver?): Int =
            ThunderEngineProxy.instance?.registerVideoCaptureFrameObserver(observer) ?: -1

    override fun unRegisterVideoCaptureFrameObserver(): Int =
            ThunderEngineProxy.instance?.registerVideoCaptureFrameObserver(null) ?: -1

    override fun registerVideoPreviewCallback(previewCallback: IVideoPreviewCallback?) {
        this.previewCallback = previewCallback
        ThunderEngineProxy.instance?.addListener(previewListener)
    }

    override fun unRegisterVideoPreviewCallback() {
        previewCallback = null
        ThunderEngineProxy.instance?.removeListener(previewListener)
    }
}
