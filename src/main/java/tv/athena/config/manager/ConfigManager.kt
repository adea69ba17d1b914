/*
 * Wraps a ConfigDataProvider for one bssCode and reacts to its status callbacks. After each cloud
 * failure it schedules a retry with a growing delay. After five consecutive failures it stops
 * retrying until onNetworkAvailable asks for a refresh, and a success resets the count.
 */
package tv.athena.config.manager

import tv.athena.config.manager.data.ConfigDataProvider
import tv.athena.config.manager.trigger.RefreshConfigScheduler
import tv.athena.klog.api.KLog
import tv.athena.util.taskexecutor.TaskBuilder

/**
 * 配置管理器:负责生成特定 BssCode 的类，同时负责监听网络变化和触发对数据源的更新
 *
 */
class ConfigManager(
    private var bssCode: String
) : ConfigDataProvider.PullConfigStatusListener {

    private val dataProvider: ConfigDataProvider = ConfigDataProvider(bssCode, this)

    private val maxFailCount = 5

    private var pullFailCount = 0

    init {
        // A new RefreshConfigScheduler is started for each manager, and no reference to it is
        // kept.
        RefreshConfigScheduler().start()
    }

    fun getConfigs(): Map<String, String> {
        return dataProvider.getConfigs()
    }

    fun onNetworkAvailable() {
        KLog.infoFormat("AppConfig", "Network available! Fail Count: %d ", pullFailCount)
        // Below the limit, retries are already scheduled by onConfigUpdate, so this call does
        // nothing.
        if (pullFailCount >= maxFailCount) {
            dataProvider.refresh()
        }
    }

    override fun onConfigUpdate(status: Int) {
        when (status) {
            ConfigDataProvider.CLOUD_UPDATE_SUCCESS -> {
                pullFailCount = 0
                KLog.info("AppConfig", "Config update Success ")
            }

            ConfigDataProvider.CLOUD_UPDATE_FAILED -> {
                pullFailCount++
                KLog.infoFormat("AppConfig", "Config update Fail Count: %d ", pullFailCount)
                if (pullFailCount < maxFailCount) {
                    // The delay is 2 shl n seconds, so failures 1 to 4 wait 4, 8, 16 and 32
                    // seconds, and the fifth failure schedules nothing.
                    val delay = 2.shl(pullFailCount) * 1000L
                    TaskBuilder {
                        dataProvider.refresh()
                    }.executeWithDelay(delay)
                }
            }
        }
    }

}
