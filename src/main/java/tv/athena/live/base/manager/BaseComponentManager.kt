package tv.athena.live.base.manager

import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.component.BaseComponent
import tv.athena.live.utils.AthliveLog

/**
 * Makes a room's components from their class names and keeps them with the room context they share.
 */
open class BaseComponentManager {
    protected val mCommonViewModel = ChannelInfo()
    protected val mComponentContext = RoomApiManager()
    protected val components = LinkedHashMap<String, BaseComponent>()
    private var componentNames: List<String> = emptyList()

    /**
     * Must be called before setup, which reads this list.
     */
    fun setChannelInfo(componentNames: List<String>) {
        this.componentNames = componentNames
    }

    /** Each listed component that can't be found or made is logged and left out. */
    protected fun setup() {
        for (name in componentNames) {
            try {
                // A class that is not a BaseComponent fails the cast and is skipped like a missing
                // one. A repeated name replaces the earlier instance but keeps its first place in
                // order.
                components[name] = Class.forName(name).newInstance() as BaseComponent
            } catch (e: Exception) {
                AthliveLog.logError("BaseComponentManager", "no component $name: $e")
            }
        }
        // Every component is made before any init, and every init runs before any
        // onAllComponentsReady, so the last pass can reach other components' APIs.
        for (component in components.values) {
            component.init(mComponentContext)
        }
        for (component in components.values) {
            component.onAllComponentsReady()
        }
    }

    fun getRoomApiManager(): RoomApiManager = mComponentContext

    fun getChannelInfo(): ChannelInfo = mCommonViewModel

    /**
     * The first component, in setup order, whose api key equals key wins; null when none matches.
     */
    fun <T : IComponentApi> getApi(key: Class<T>): T? {
        for (component in components.values) {
            val api = component.api
            if (api != null && api.apiKey == key) {
                return key.cast(api)
            }
        }
        return null
    }
}
