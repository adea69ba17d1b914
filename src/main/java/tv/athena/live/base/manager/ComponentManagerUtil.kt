/*
 * Creates component managers and tracks live-room managers in a process-wide list so only one can
 * exist at a time. Activity managers are started and returned without being tracked; a live-room
 * manager is added when created and removed through unregister, which
 * LiveRoomComponentManager.stop calls.
 */
package tv.athena.live.base.manager

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import java.util.LinkedList

import kotlin.jvm.JvmStatic

object ComponentManagerUtil {
    private val TAG = "ComponentManagerUtil"

    private val managers = LinkedList<BaseComponentManager>()

    @JvmStatic
    fun createActivityManager(
        activity: FragmentActivity,
        savedInstanceState: Bundle?,
        channelId: Long?,
        subChannelId: Long?,
        componentConfigs: MutableList<String>
    ): ActivityComponentManager? {
        val activityComponentManager = ActivityComponentManager()
        activityComponentManager.start(activity, savedInstanceState, channelId, subChannelId, componentConfigs)
        return activityComponentManager
    }

    /**
     * 只允许同时存在一个实例，已存在时返回null
     */
    @JvmStatic
    fun createLiveRoomManager(channelId: Long?, subChannelId: Long?, componentConfigs: MutableList<String>): LiveRoomComponentManager? {
        var manager: LiveRoomComponentManager? = null
        // A second call before stop finds size 1, skips creation and returns null.
        if (managers.size == 0) {
            manager = LiveRoomComponentManager()
            manager.start(channelId, subChannelId, componentConfigs)
            managers.add(manager)
        }
        return manager
    }

    fun unregister(componentManager: BaseComponentManager) {
        managers.remove(componentManager)
    }

}
