/*
 * Declares what an effect engine needs from the video engine: face detection, texture and frame
 * capture observers, and preview start and stop callbacks. Each one comes as a register and
 * unregister pair.
 */
package tv.athena.live.component.videoeffect.render

import com.pelmezo.livesdk.video.IVideoCaptureObserver
import com.yy.mediaframework.facedetection.IFaceDetection
import com.yy.mediaframework.gpuimage.custom.IGPUProcess

interface IVideoEngineAgent {

    fun registerFaceDetection(faceDetection: IFaceDetection?): Int

    fun unRegisterFaceDetection()

    fun registerVideoCaptureTextureObserver(observer: IGPUProcess?): Int

    fun unRegisterVideoCaptureTextureObserver(): Int

    fun registerVideoCaptureFrameObserver(observer: IVideoCaptureObserver?): Int

    fun unRegisterVideoCaptureFrameObserver(): Int

    fun registerVideoPreviewCallback(lifeCallback: IVideoPreviewCallback?)

    fun unRegisterVideoPreviewCallback()
}
