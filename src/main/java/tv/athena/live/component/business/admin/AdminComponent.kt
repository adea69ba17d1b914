/*
 * Plugs the admin module into the component framework: the framework's create hooks build the API,
 * view and view model through overridable factory methods. Once all components are ready, the API
 * is bound to this component's view and view model. onCreate hands the room manager to the view
 * model so it can start tracking permissions, and onDestroy releases it.
 */
package tv.athena.live.component.business.admin

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.admin.AdminApi
import tv.athena.live.base.component.BaseComponent
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel

@ComponentRegister(description = "管理员模块")
class AdminComponent : BaseComponent() {

    private var adminApi: AdminApi? = null
    private var logTag = "AdminComponent"

    override fun onCreateApi(): IComponentApi {
        return createAdminApi()
    }

    override fun onCreateView(): IComponentView {
        return createAdminView()
    }

    override fun onCreateViewModel(): IComponentViewModel {
        return createAdminViewModel()
    }

    /**
     * Casts adminApi, so this throws if createAdminApi was overridden to return another type or
     * never ran.
     */
    override fun onAllComponentsReady() {
        (adminApi as AdminApiImpl).bind(this)
    }

    override fun onCreate() {
        (viewModel as AdminViewModel?)?.bindContext(roomApiManager)
    }

    override fun onDestroy() {
        (viewModel as AdminViewModel?)?.release()
    }

    protected open fun createAdminApi(): AdminApi {
        adminApi = AdminApiImpl()
        return adminApi!!;
    }

    protected open fun createAdminView(): AdminView {
        return AdminView().apply {
            setContext(roomApiManager)
        }
    }

    protected open fun createAdminViewModel(): AdminViewModel {
        return AdminViewModel()
    }
}
