package tv.athena.live.base.manager

import androidx.fragment.app.FragmentActivity
import tv.athena.live.base.arch.IComponentApi

/**
 * The room context that each component of a room shares: the room's common data (ChannelInfo),
 * the activity that hosts the room if any, and the APIs of the room's components.
 */
class RoomApiManager {
    private var manager: BaseComponentManager? = null
    private var activity: FragmentActivity? = null

    var channelInfo: ChannelInfo? = null
        private set

    /** The manager whose components this context looks APIs up in. */
    fun addListener(manager: BaseComponentManager) {
        this.manager = manager
    }

    fun setViewModel(channelInfo: ChannelInfo) {
        this.channelInfo = channelInfo
    }

    fun setActivity(activity: FragmentActivity?) {
        this.activity = activity
    }

    fun getActivity(): FragmentActivity? = activity

    fun getRoomData(): ChannelInfo? = channelInfo

    fun getUserInfo(): ChannelInfo? = channelInfo

    fun getApiProvider(): RoomApiManager = this

    fun <T : IComponentApi> getApi(key: Class<T>): T? = getComponentApi(key)

    fun <T : IComponentApi> getComponentApi(key: Class<T>): T? = manager?.getApi(key)
}
