/*
 * Runs a room's components inside an activity. start puts the channel ids into the shared
 * ChannelInfo and links the room context to this manager, that data and the activity. It then
 * makes the listed components and calls onCreate on each. stop calls onDestroy on each and drops
 * the activity.
 */
package tv.athena.live.base.manager

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * A room's components hosted by an activity, which the components' views work in.
 */
class ActivityComponentManager : BaseComponentManager() {

    fun start(activity: FragmentActivity, savedInstanceState: Bundle?, channelId: Long?, subChannelId: Long?,
              componentConfigs: MutableList<String>) {
        subChannelId?.let { mCommonViewModel.setSubChannelId(it) }
        channelId?.let { mCommonViewModel.setChannelId(it) }
        mComponentContext.addListener(this)
        mComponentContext.setViewModel(mCommonViewModel)
        mComponentContext.setActivity(activity)
        setChannelInfo(componentConfigs)
        // This must come after the wiring above, because the context's getApi returns null until
        // addListener has set the manager.
        setup()
        for (component in components.values) {
            component.onCreate()
        }
    }

    fun stop() {
        for (component in components.values) {
            component.onDestroy()
        }
        // Once stop has run, components reading getActivity from the context get null.
        mComponentContext.setActivity(null)
    }
}
