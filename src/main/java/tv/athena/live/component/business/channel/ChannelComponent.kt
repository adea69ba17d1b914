/*
 * Registers the channel component and builds its API object, a plain view binder and a
 * ChannelViewModel. The view model is attached to the room API manager in onCreate and detached in
 * onDestroy. The API object is bound back to this component only in onAllComponentsReady, after
 * createApi has stored it in channelApi.
 */
package tv.athena.live.component.business.channel

import com.dorvarex.componentview.ComponentViewModelBinder
import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.channel.ChannelApi
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.component.BaseComponent

@ComponentRegister(description = "频道模块")
class ChannelComponent : BaseComponent() {

    private var channelApi: ChannelApi? = null

    override fun onCreateApi(): IComponentApi {
        return createApi()
    }

    override fun onCreateView(): IComponentView {
        return createView()
    }

    override fun onCreateViewModel(): IComponentViewModel {
        return createViewModel()
    }

    /**
     * This requires createApi to have run first. A null channelApi fails the non-null cast to
     * ChannelApiImpl.
     */
    override fun onAllComponentsReady() {
        (channelApi as ChannelApiImpl).bindComponent(this)
    }


    protected fun createApi(): ChannelApi {
        channelApi = ChannelApiImpl()
        return channelApi!!
    }

    protected fun createView(): ComponentViewModelBinder {
        return ComponentViewModelBinder()
    }

    protected fun createViewModel(): ChannelViewModel {
        return ChannelViewModel()
    }

    override fun onCreate() {
        (viewModel as ChannelViewModel?)?.attach(roomApiManager)
    }

    override fun onDestroy() {
        (viewModel as ChannelViewModel?)?.detach()
    }


}
