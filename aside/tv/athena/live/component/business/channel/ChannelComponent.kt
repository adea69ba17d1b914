package tv.athena.live.component.business.channel

import com.dorvarex.componentview.ComponentViewModelBinder
import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.channel.ChannelApi
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.component.LogLocks

@ComponentRegister(description = "频道模块")
class ChannelComponent : LogLocks() {

    private var channelApi: ChannelApi? = null

    override fun getApi(): IComponentApi {
        return createApi()
    }

    override fun getView(): IComponentView {
        return createView()
    }

    override fun getViewModel(): IComponentViewModel {
        return createViewModel()
    }

    /**
     * Casts the field filled by createApi, so getApi must have run before this; otherwise the null
     * cast throws.
     */
    override fun onAllComponentsReady() {
        (channelApi as ChannelApiImpl).bindComponent(this)
    }


    /**
     * Each call replaces channelApi with a fresh instance, and onAllComponentsReady binds only the
     * last one created.
     */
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

    /**
     * The safe cast lets a missing view model skip attach instead of throwing.
     */
    override fun onCreate() {
        (mComponentViewModel as ChannelViewModel?)?.attach(mComponentContext)
    }

    override fun onDestroy() {
        (mComponentViewModel as ChannelViewModel?)?.detach()
    }


}
