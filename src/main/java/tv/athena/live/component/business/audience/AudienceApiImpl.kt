/*
 * Serves the audience API by forwarding each call to the component's AudienceViewModel. While that
 * view model is null, the calls do nothing and the listener is never called.
 */
package tv.athena.live.component.business.audience

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.liveplatform.proto.nano.LpfUser
import tv.athena.live.api.audience.AudienceApi
import tv.athena.live.base.arch.IComponentApi

class AudienceApiImpl(private val component: AudienceComponent) : AudienceApi {
    /**
     * This is a getter, so each call reads the component's current view model rather than one
     * captured at construction.
     */
    private val viewModel get() = component.viewModel as AudienceViewModel?

    override fun getApiKey(): Class<out IComponentApi> = AudienceApi::class.java

    override fun getChannelUsers(count: Int, offset: Int, listener: AudienceApi.OnChannelQueryListener?) {
        viewModel?.getChannelUsers(count, offset, listener)
    }

    override fun observeChannelUsers(owner: LifecycleOwner, observer: Observer<List<LpfUser.UserInfo>>) {
        // The observer follows the owner's lifecycle, unlike ChannelInfo's observeForever.
        viewModel?.users?.observe(owner, observer)
    }
}
