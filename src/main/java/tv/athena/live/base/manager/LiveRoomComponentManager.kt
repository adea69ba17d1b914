/*
 * Manages the live room's components at process scope rather than for one activity. start stores
 * the channel ids, registers with the component context, builds channel info from the configured
 * component names, runs setup, observes the app process lifecycle and then calls onCreate on each
 * component. stop calls onDestroy on each, stops observing and frees the single live-room slot in
 * ComponentManagerUtil.
 */
package tv.athena.live.base.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

/**
 *
 * @description 全局组件实例管理器
 */
class LiveRoomComponentManager : BaseComponentManager(), LifecycleObserver {
    private val TAG = "LiveRoomComponentManager"

    fun start(channelId: Long?, subChannelId: Long?, componentConfigs: MutableList<String>) {
        // Null ids are skipped, leaving what the shared view model already holds.
        if (subChannelId != null) {
            mCommonViewModel.setSubChannelId(subChannelId)
        }
        if (channelId != null) {
            mCommonViewModel.setChannelId(channelId)
        }
        mComponentContext.addListener(this)
        mComponentContext.setViewModel(mCommonViewModel)
        val channelInfo = ChannelInfoBuilder().apply {
            for (componentName in componentConfigs) {
                add(componentName)
            }
        }.build()

        setChannelInfo(channelInfo)
        setup()

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        createComponents()
    }

    fun stop() {
        destroyComponents()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        ComponentManagerUtil.unregister(this)
    }


    private fun destroyComponents() {
        for (componentName in components.keys) {
            components[componentName]?.onDestroy()
        }
    }


    private fun createComponents() {
        for (componentName in components.keys) {
            components[componentName]?.onCreate()
        }
    }

    /**
     * Process-level ON_STOP: the whole app went to background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun appOnBackground() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun appOnForeground() {
    }
}
