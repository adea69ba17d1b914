/*
 * Holds the current config map for one bssCode and steps through a status sequence. Construction
 * starts a cache load, and both its success and its failure lead to a full cloud request. A cloud
 * success is written back to the cache. Each applied response is diffed against the previous map,
 * and changed or removed keys are posted as one ConfigChangedMessage. Status changes made through
 * setStatus go to the listener, which drives retries. refresh is throttled by a minimum interval,
 * and a cloud failure clears that throttle.
 */
package tv.athena.config.manager.data

import android.os.SystemClock

import java.util.Arrays
import java.util.LinkedList

import tv.athena.annotation.MessageBinding
import tv.athena.config.manager.event.ConfigChangedMessage
import tv.athena.config.manager.event.ConfigRefreshMessage
import tv.athena.core.sly.SlyFacade
import tv.athena.klog.api.KLog
import tv.athena.util.TimeUtil2

/**
 * 从数据源拉取数据，由 Cache Data Source 和 Cloud Data Source 组成。
 * 优先尝试从 Cache 获取，根据一定的策略从 Cloud 获取。
 * 当获取完成后，会保存到 Cache。
 * 同时当Config 发生变化时，通过 SlyBus 通知 Config 有变化的 Key 给 感兴趣的监听代理类。
 * 如果 Config 的信息没有变化，将不会通知。
 */
class ConfigDataProvider(bssCode: String, mListener: PullConfigStatusListener?) {

    /**
     * 数据拉取回调
     */
    interface PullConfigStatusListener {
        /**
         * Only LOAD_CACHE_SUCCESS, CLOUD_FALLBACK, CLOUD_UPDATE_SUCCESS and CLOUD_UPDATE_FAILED
         * arrive here; START, LOAD_CACHE_START and CLOUD_UPDATE_START are assigned without a
         * callback.
         */
        fun onConfigUpdate(@Status status: Int)
    }

    private var bssCode = bssCode

    private var listener: PullConfigStatusListener? = mListener

    /**
     * Config 自定义业务参数
     */
    private var extraParams: Map<String, String>? = null

    /**
     * Config 附加信息
     */
    private var extendInfo: String = ""

    @Retention(AnnotationRetention.SOURCE)
    annotation class Status

    /**
     * Holds the elapsed-realtime of the last accepted refresh. markUpdateFailed resets it to 0, so
     * the failed attempt does not throttle the retry.
     */
    private var lastRefreshTime: Long = 0

    fun getBssCode(): String {
        return bssCode
    }

    private var status: Int = START


    @MessageBinding
    fun onRefreshConfigEvent(refreshConfigEvent: ConfigRefreshMessage) {
        KLog.info("AppConfig", "receive RefreshConfigEvent! ")
        refresh()
    }

    /**
     * 用户通过 AppConfig 发起数据拉取请求
     */
    fun refresh() {
        // The timestamp is updated only when the call passes this check, including calls that are
        // then dropped because a request is in flight.
        if (SystemClock.elapsedRealtime() - lastRefreshTime < TimeUtil2.TimeUnits.toMillis(1L)) {
            KLog.info("AppConfig", "refresh too frequently! ")
            return
        }
        lastRefreshTime = SystemClock.elapsedRealtime()
        // START loads the cache. Values above CLOUD_UPDATE_START (success or failed) start a full
        // cloud request. LOAD_CACHE_START through CLOUD_UPDATE_START mean a request is running, so
        // the call is dropped.
        if (status == START) {
            requestCacheConfig()
        } else if (status > CLOUD_UPDATE_START) {
            requestCloudConfig("all")
        } else {
            KLog.info("AppConfig", "state invalid! is requesting, Status: $status")
        }
    }


    private val configResponse = ConfigResponse()

    private val cacheDataSource: IDataSource = CacheConfigDataSource()

    private val cloudDataSource: IDataSource = HttpConfigDataSource()

    /**
     * This refresh needs lastRefreshTime, status, configResponse and both data sources, all
     * initialised above in declaration order. Placing this block earlier would run refresh on
     * uninitialised fields.
     */
    init {
        configResponse.bssCode = bssCode
        refresh()
        SlyFacade.subscribe(this)
    }

    fun getConfigs(): MutableMap<String, String> {
        return configResponse.configs
    }

    /**
     *  Step1 从缓存中获取配置信息
     *
     */
    private fun requestCacheConfig() {
        KLog.info("AppConfig", "request Cache config Start: $bssCode")
        status = LOAD_CACHE_START
        val request =
            ConfigRequest(bssCode, 0, extendInfo = extendInfo, params = extraParams)
        // On success the cached configs are applied and cloud is always requested next; on failure
        // the same cloud request goes through CLOUD_FALLBACK.
        cacheDataSource.getConfigs(request, {
            updateConfigs2(it)
            setStatus(LOAD_CACHE_SUCCESS)
            KLog.debug("AppConfig", "request cache config Success: ${getBssCode()} ")
            requestCloudConfig("all")
        }, onError = {
            KLog.debug("AppConfig", "request cache config Failed: ${getBssCode()}  ${it ?: ""}")
            fallbackToCloud()
        })
    }

    private fun fallbackToCloud() {
        setStatus(CLOUD_FALLBACK)
        requestCloudConfig("all")
    }


    /**
     *   Step2 从云端获取配置信息(增量或者全量)
     */
    private fun requestCloudConfig(@BssMode mode: String) {
        KLog.info("AppConfig", "request cloud config Start: $bssCode Mode: $mode")
        // The version of the last applied response is sent, so the server can compare it with its
        // own.
        val version = configResponse.bssVersion
        val request = ConfigRequest(bssCode, version, mode, extendInfo, extraParams)
        // This is set before getConfigs so that a callback, even a synchronous one, leaves its own
        // final status in place.
        status = CLOUD_UPDATE_START
        cloudDataSource.getConfigs(request, onSuccess = {
            updateConfigs2(it)
            cacheDataSource.updateConfigs(configResponse)
            setStatus(CLOUD_UPDATE_SUCCESS)
            KLog.debug("AppConfig", "request cloud config Success: ${getBssCode()} ")
        }, onError = {
            KLog.debug("AppConfig", "request cloud config Failed: ${it ?: ""}")
            markUpdateFailed()
        })
    }

    private fun markUpdateFailed() {
        // Clearing the timestamp lets the manager's delayed retry pass the throttle in refresh.
        lastRefreshTime = 0
        setStatus(CLOUD_UPDATE_FAILED)
    }

    private fun setStatus(@Status status: Int) {
        this.status = status
        listener?.onConfigUpdate(this.status)
    }

    /**
     * 更新 Configs
     */
    @Synchronized
    private fun updateConfigs2(response: ConfigResponse) {
        // The previous state is copied before its fields are overwritten, so notifyChangedConfigs
        // can compare old against new.
        val oldResponse = ConfigResponse(configResponse)
        configResponse.result = response.result
        configResponse.configs = response.configs
        configResponse.deletes = response.deletes
        configResponse.extendInfo = response.extendInfo
        configResponse.bssCode = response.bssCode
        configResponse.bssMode = response.bssMode
        configResponse.bssVersion = response.bssVersion
        notifyChangedConfigs(oldResponse, configResponse)
    }

    @Synchronized
    private fun notifyChangedConfigs(oldResponse: ConfigResponse, newResponse: ConfigResponse) {
        val oldConfigs = oldResponse.configs
        val newConfigs = newResponse.configs
        val changedKeys = LinkedList <String>()
        // A key counts as changed when it is new or its value differs. For example, old {a=1, b=2}
        // and new {a=1, c=3} give changed [c].
        newConfigs.forEach { (key, value) ->
            if (value != oldConfigs[key]) {
                changedKeys.add(key)
            }
        }

        // Keys that were present before but are absent now are added too, so the example above
        // ends with [c, b].
        val removedKeys = oldConfigs.keys
        removedKeys.removeAll(newConfigs.keys)
        removedKeys.forEach {
            KLog.infoFormat("AppConfig", " Config Removed! Key %s ", it)
        }

        changedKeys.addAll(removedKeys)
        // No message is posted when nothing differs, so reapplying identical configs triggers no
        // listener.
        if (changedKeys.isEmpty()) {
            KLog.info("AppConfig", " Config update! But no configs changed!")
        } else {
            KLog.info("AppConfig", "Config update! changedKeys  ${Arrays.toString(changedKeys.toArray())}")
            SlyFacade.post(ConfigChangedMessage(bssCode, changedKeys))
        }

    }

    companion object {
        /**
         * The numeric order matters, because refresh compares status against CLOUD_UPDATE_START,
         * and only the success and failed values allow a new cloud request.
         */
        const val START = 0x00
        const val LOAD_CACHE_START = 0x01
        const val LOAD_CACHE_SUCCESS = 0x02
        const val CLOUD_FALLBACK = 0x03
        const val CLOUD_UPDATE_START = 0x04
        const val CLOUD_UPDATE_SUCCESS = 0x05
        const val CLOUD_UPDATE_FAILED = 0x06
    }

}
