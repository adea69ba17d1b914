/*
 * Registers the link-mic component and, through the BaseComponent create hooks, builds its API,
 * view and view model, keeping each one in a field. Once all components are ready, the API is
 * bound to this component. On destroy, the view model is released after the base teardown has run.
 */
package tv.athena.live.component.business.link_mic

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.link_mic.ILinkMicApi
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.component.BaseComponent

/**
 * 连麦模块组件
 */

@ComponentRegister(description = "连麦模块")
class LinkMicComponent : BaseComponent() {
    private var api: LinkMicApiImpl? = null
    private var view: LinkMicView? = null
    private var viewModel: LinkMicViewModel? = null

    override fun onCreateApi(): IComponentApi? {
        return createApi()
    }

    override fun onCreateView(): IComponentView? {
        return createView()
    }

    override fun onCreateViewModel(): IComponentViewModel? {
        return createViewModel()
    }

    /**
     * If onCreateApi never ran, api is still null and the binding is skipped without notice.
     */
    override fun onAllComponentsReady() {
        api?.bindComponent(this)
    }

    protected fun createApi(): ILinkMicApi {
        api = LinkMicApiImpl()
        return api!!
    }

    protected fun createView(): LinkMicView {
        view = LinkMicView()
        return view!!
    }

    protected fun createViewModel(): LinkMicViewModel {
        viewModel = LinkMicViewModel(this)
        return viewModel!!
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.release()
    }


}
