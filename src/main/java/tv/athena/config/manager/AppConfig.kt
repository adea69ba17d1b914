/*
 * Exposes config values for one bssCode. init stores the code, registers the base URL that
 * ConfigApi resolves, creates the ConfigManager and subscribes to the Sly bus. Reads go straight
 * to the manager's current map, and each ConfigChangedMessage fans out to the callbacks registered
 * for matching keys. init must run before getString, getLong or refresh, because mConfigMgr is
 * lateinit.
 */
package tv.athena.config.manager

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

import tv.athena.annotation.MessageBinding
import tv.athena.config.manager.event.ConfigChangedMessage
import tv.athena.config.manager.event.ConfigKeyChangedCallBack
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.http.api.IHttpService
import tv.athena.klog.api.KLog

/**
 * AppConfig 单例、封装 ConfigManager 对外使用的方法
 */
object AppConfig {

    private var bssCode: String = ""

    val blssCode : String
        get() = bssCode

    private lateinit var mConfigMgr: ConfigManager

    /**
     * 存放对外暴露的监听
     */
    private val keyCallbacks: MutableMap<String, MutableList<ConfigKeyChangedCallBack>> = ConcurrentHashMap()

    /**
     * 处理当 Data Provider 通知配置更新
     * 通知感兴趣的 Key
     */
    @MessageBinding(scheduler = 0)
    fun onRefreshConfigEvent(changedEvent: ConfigChangedMessage) {
        KLog.debug("AppConfig", "onRefreshConfigEvent")
        synchronized(AppConfig::class.java) {
            for (key in keyCallbacks.keys) {
                // Only keys the message matches for this bssCode reach their listeners. Each
                // listener gets the current value, or "" once the key is gone.
                if (changedEvent.matches(bssCode, key)) {
                    keyCallbacks[key]?.forEach {
                        it.keyChanged(getString(key, ""))
                    }
                }
            }
        }
    }

    fun init(bssCode: String, baseUrl: String) {
        this.bssCode = bssCode
        AxisCenter.getService(IHttpService::class.java)!!
            .config().putBaseUrlMapping("AppConfig_EnvHost_Key", baseUrl)
        mConfigMgr = ConfigManager(bssCode)
        SlyFacade.subscribe(this)
    }

    /**
     * 获取对应配置key 的值、如果 key 不存在、返回 defVal
     */
    fun getString(key: String, defVal: String): String {
        return mConfigMgr.getConfigs()[key] ?: defVal
    }

    /**
     * 获取对应配置key 的值、如果 key 不存在、返回 defVal
     */
    fun getLong(key: String, defVal: Long): Long {
        // Any parse failure returns defVal, including a missing key read as "". For example, "30"
        // gives 30, while "3.5" gives defVal.
        return try {
            val str = getString(key, "")
            str.toLong()
        } catch (e : Throwable) {
            defVal
        }

    }

    /**
     * 监听对应配置key 的Class
     */
    fun addKeyListener(key: String, callBack: ConfigKeyChangedCallBack) {
        // This takes the same class lock as onRefreshConfigEvent, so a callback list is not
        // changed by another thread while dispatch iterates it.
        synchronized(AppConfig::class.java) {
            if (keyCallbacks[key] == null) {
                val callbacks: MutableList<ConfigKeyChangedCallBack> = ArrayList()
                callbacks.add(callBack)
                keyCallbacks[key] = callbacks
            } else {
                keyCallbacks[key]?.add(callBack)
            }
        }
    }

    /**
     * 主动触发刷新
     */
    fun refresh() {
        // This only reaches the data provider once the manager's failure count has hit its limit;
        // otherwise it just logs.
        mConfigMgr.onNetworkAvailable()
    }
}
