/*
 * Declares a fluent crash configuration in which every method returns an ICrashConfig, so calls
 * can be chained on one object.
 */
package tv.athena.crash.api

/**
 * desc: 配置
 *
 */
interface ICrashConfig {

    /**
     * 主线程日志的抓取间隔
     *
     *@param sampleInterval 间隔时间
     * */
    fun setMainTheadCheckInterval(sampleInterval: Long): ICrashConfig

    /**
     * 添加用户需要的日志
     *
     * @param list  List<String>
     */
    fun setUserLogList(list: List<String>): ICrashConfig


    /**
     * Registers an object whose ICrashCallback hooks receive the crash file paths.
     */
    fun setCrashCallback(callback: ICrashCallback): ICrashConfig


    fun setAppId(appId: String): ICrashConfig

    fun setGUid(guid: String): ICrashConfig

    fun setVersion(version: String): ICrashConfig

    fun setExtInfo(extInfo: Map<String, String>): ICrashConfig

    fun setDynamicExtInfo(dynamicExtInfo: Map<String, String>): ICrashConfig

    fun addExtInfo(extInfo: Map<String, String>): ICrashConfig
}
