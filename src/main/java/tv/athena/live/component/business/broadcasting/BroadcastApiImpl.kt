/*
 * Forwards the broadcast API calls to the broadcasting view model or view, which it reads from the
 * component in bindComponent. Live control, uploads, audio and permission checks go to the view
 * model. Preview placement and z-order go to the view. Before binding, each call does nothing, and
 * getAudioFilePlayer returns null.
 */
package tv.athena.live.component.business.broadcasting

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.liveplatform.proto.nano.LpfMedia
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IAudioFilePlayer
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.broadcast.LiveThunderListener

class BroadcastApiImpl: IBroadcastComponentApi {

    /**
     * Stays null until bindComponent runs, so every method here is a silent no-op, or returns
     * null, when called before binding.
     */
    private var viewModel: BroadcastViewModel? = null
    private var view: BroadcastView? = null
    private var component: BroadcastComponent? = null

    override fun getApiKey(): Class<out IBroadcastComponentApi> {
        return IBroadcastComponentApi::class.java
    }

    /**
     * Reads the view and view model back from the component; the nullable casts throw if the
     * component returns a non-null object of another type.
     */
    fun bindComponent(broadcastComponent: BroadcastComponent) {
        component = broadcastComponent
        view = broadcastComponent.getView() as BroadcastView?
        viewModel = broadcastComponent.getViewModel() as BroadcastViewModel?
    }

    override fun stopLive(callback: IDataCallback<LpfMedia.EndLiveResp>?) {
        viewModel?.endLive(callback)
        // The preview container is emptied right after the end request is issued, without waiting
        // for the callback's result.
        view?.clearPreviewContainer()
    }

    override fun stopLive() {
        stopLive(null)
    }

    override fun startPreview(viewGroup: ViewGroup?) {
        view?.startPreview(viewGroup)
    }

    override fun startLive(title: String, coverUrl: String, extend: String?, liveBzType: Int, callBack: IDataCallback<Int>?) {
        viewModel?.startLive(title, coverUrl, extend, liveBzType, callBack)
    }

    override fun uploadCoverUrl(imagePath: String, callback: IDataCallback<String>?) {
        viewModel?.uploadCoverUrl(imagePath, callback)
    }

    override fun getLiveTimeStr(owner: LifecycleOwner, observer: Observer<String>) {
        // The observer is attached with the owner's lifecycle; nothing is attached while the view
        // model is still unbound.
        viewModel?.getLiveTimeStr()?.observe(owner, observer)
    }

    override fun getLiveTime(owner: LifecycleOwner, observer: Observer<Long>) {
        viewModel?.getLiveTime()?.observe(owner, observer)
    }

    override fun switchCamera() {
        viewModel?.toggleAudio()
    }

    override fun registerThunderEventListener(listener: LiveThunderListener) {
        viewModel?.setListener(listener)
    }

    override fun stopPreview() {
        viewModel?.stopPreview2()
    }

    override fun setPreviewZOrderOnTop(onTop: Boolean) {
        view?.setPreviewZOrderOnTop(onTop)
    }

    override fun switchLocalVideoContainer(viewGroup: ViewGroup?) {
        view?.switchLocalVideoContainer(viewGroup)
    }

    override fun takeMic(isEnable: Boolean) {
        viewModel?.takeMic(isEnable)
    }

    override fun enableAudio(isEnable: Boolean) {
        viewModel?.enableAudioEngine(isEnable)
    }

    override fun getAudioFilePlayer(): IAudioFilePlayer? {
        return viewModel?.getAudioFilePlayer()
    }

    override fun checkLivePermission(liveBzType: Int, callBack: IDataCallback<LpfMedia.CheckLivePermissionResp>) {
        viewModel?.checkLivePermission(liveBzType, callBack)
    }

}
