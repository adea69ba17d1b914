/*
 * Fits the audience feature into the room with an API, AudienceViewModel and no view, all made in
 * init. The view model hears broadcasts and reads the room context only between onCreate and
 * onDestroy.
 */
package tv.athena.live.component.business.audience

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.component.BaseComponent

@ComponentRegister(description = "观众模块")
class AudienceComponent : BaseComponent() {
    override fun onCreateApi(): IComponentApi = AudienceApiImpl(this)

    override fun onCreateView(): IComponentView? = null

    override fun onCreateViewModel(): IComponentViewModel = AudienceViewModel()

    override fun onCreate() {
        (viewModel as AudienceViewModel).attach(roomApiManager)
    }

    override fun onDestroy() {
        (viewModel as AudienceViewModel).detach()
    }
}
