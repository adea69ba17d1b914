/*
 * Broadcaster-side contract for running a live room. It covers camera preview, microphone and
 * audio capture, starting and ending the live session, cover upload, camera switching and
 * permission checks. Live duration comes through lifecycle-bound Observers, either as a Long or as
 * a formatted String. Async results return through IDataCallback typed with the response for each
 * call. Engine events reach the caller through a registered LiveThunderListener.
 */
package tv.athena.live.api.broadcast

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.liveplatform.proto.nano.LpfMedia
import tv.athena.live.api.IDataCallback
import tv.athena.live.base.arch.IComponentApi

/**
 * Function:直播间主播端对外接口API
 */
interface IBroadcastComponentApi : IComponentApi {

    companion object {
        /**
         * Shared string key exposed to implementers and callers of this API.
         */
        const val BROADCAST_PREVIEW = "broadcast_preview"
    }

    /**
     * 获取直播间已开播的时长
     */
    fun getLiveTime(owner: LifecycleOwner, observer: Observer<Long>)

    /**
     * 获取直播间已开播的时长
     * Observer<String>
     */
    fun getLiveTimeStr(owner: LifecycleOwner, observer: Observer<String>)

    /**
     * 注册雷鸣的监听回调
     */
    fun registerThunderEventListener(listener: LiveThunderListener)

    /**
     * 预览
     */
    fun startPreview(viewGroup: android.view.ViewGroup?)

    /**
     * 预览相机切换到前景
     */
    fun setPreviewZOrderOnTop(onTop: Boolean)

    /**
     * 停止预览
     */
    fun stopPreview()

    /**
     * 打开/关闭麦克风
     */
    fun takeMic(isEnable: Boolean)

    /**
     * 开启/关闭声音采集
     */
    fun enableAudio(isEnable: Boolean)

    /**
     * 开启直播
     */
    fun startLive(
        title: String,
        coverUrl: String,
        extend: String?,
        liveBzType: Int,
        callBack: IDataCallback<Int>?
    )

    /**
     * 结束直播
     */
    fun stopLive()

    /**
     * 结束直播
     */
    fun stopLive(callback: IDataCallback<LpfMedia.EndLiveResp>?)

    /**
     * 更新直播间封面
     */
    fun uploadCoverUrl(imagePath: String, callback: IDataCallback<String>?)

    /**
     * 切换前后摄像头
     */
    fun switchCamera()

    /**
     * 切换本地预览图的容器
     */
    fun switchLocalVideoContainer(viewGroup: ViewGroup?)

    /**
     * 检测直播权限
     * @param liveBzType 直播业务类型
     */
    fun checkLivePermission(
        liveBzType: Int,
        callBack: IDataCallback<LpfMedia.CheckLivePermissionResp>
    )

    /**
     * Nullable, so callers must handle the case where no mixing player is available.
     */
    fun getAudioFilePlayer(): IAudioFilePlayer?
}
