/*
 * Builds the broadcasting view, view model and API object when the component framework asks for
 * them. Each one is kept in a field and wired back to this component. The API is wired last, once
 * all components are ready. On destroy, the view model and view are released.
 */
package tv.athena.live.component.business.broadcasting

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.component.BaseComponent
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.utils.AthliveLog

@ComponentRegister(description = "开播模块")
class BroadcastComponent: BaseComponent() {

    private var view: BroadcastView? = null
    private var viewModel: BroadcastViewModel? = null
    private var api: IBroadcastComponentApi? = null

    private val tag = BroadcastComponent::class.java.simpleName

    override fun onCreateApi(): IComponentApi {
        return createApi() as IComponentApi
    }

    override fun onCreateView(): IComponentView {
        return createView() as IComponentView
    }

    override fun onCreateViewModel(): IComponentViewModel {
        return createViewModel() as IComponentViewModel
    }

    /**
     * Binding waits for this callback rather than happening in createApi, so the API reads the
     * view and view model only after the framework reports every component ready.
     */
    override fun onAllComponentsReady() {
        (api as? BroadcastApiImpl)?.bindComponent(this)
    }

    protected fun createApi(): IBroadcastComponentApi {
        api = BroadcastApiImpl()
        return api!!
    }

    protected fun createView(): BroadcastView {
        val _view = BroadcastView()
        this.view = _view
        _view.bindComponent(this)
        return _view
    }

    protected fun createViewModel(): BroadcastViewModel {
        val _viewModel = BroadcastViewModel()
        this.viewModel = _viewModel
        _viewModel.setComponent(this)
        return _viewModel
    }

    override fun onDestroy() {
        super.onDestroy()
        AthliveLog.logInfo(tag, "onDestroy")
        // Runs after super.onDestroy; the view model is released before the view.
        viewModel?.release()
        view?.release()
    }

}
