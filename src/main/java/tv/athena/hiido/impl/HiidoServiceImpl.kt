/*
 * Most methods delegate to the HiidoSDK singleton inside a try/catch that logs any Throwable
 * instead of rethrowing it. init must run first. It applies options, builds a StatisOption from
 * the config, starts the SDK against AppContext.context and installs a HiidoApiAdapter into
 * HiidoReporter2. Event reporters that take properties turn them into a Property and send them
 * through sendTimesEvent, which logs a formatted summary before reporting. The identifier getters
 * return an empty string when AppContext.context is null or the SDK throws.
 */
package tv.athena.hiido.impl

import android.content.Context
import android.text.TextUtils

import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.StatisContent
import com.yy.hiidostatis.api.StatisOption
import com.yy.hiidostatis.defs.obj.Property

import tv.athena.annotation.ServiceRegister
import tv.athena.hiido.api.HiidoConfig
import tv.athena.hiido.api.IHiidoService
import tv.athena.hiido.impl.adapter.HiidoApiAdapter
import tv.athena.klog.api.KLog
import tv.athena.util.ChannelReader
import tv.athena.util.FP
import tv.athena.util.AppContext
import tv.athena.util.hiido.HiidoReporter2

@ServiceRegister(serviceInterface = IHiidoService::class)
class HiidoServiceImpl : IHiidoService{

    private val logTag = "HiidoImpl"

    /**
     * get hiido sdk api instance
     *
     * @return hiido sdk api instance.
     */
    override fun getHiidoSdk(): HiidoSDK {
        return HiidoSDK.instance()
    }

    /**
     * init config
     */
    override fun init(context: Context, config: HiidoConfig){
        // Passes null options, so the three-argument init creates a default HiidoSDK.Options.
        init(context, config, null)
    }

    /**
     * init config
     */
    override fun init(context: Context, config: HiidoConfig, options: HiidoSDK.Options?) {
        try {
            // Options supplied by the caller are changed in place below, because opts refers to
            // the same object.
            val opts = options ?: HiidoSDK.Options()
            // A non-empty testServer sets behaviorSendThreshold to 0 and sends data to that
            // server; otherwise both options keep their values.
            if (!TextUtils.isEmpty(config.testServer)) {
                opts.behaviorSendThreshold = 0
                opts.testServer = config.testServer
            }

            opts.isOpenCrashMonitor = config.isOpenCrashMonitor
            HiidoSDK.instance().setOptions(opts)
            val option = StatisOption()
            option.setAppId(config.appId)
            option.setAppkey(config.appKey)
            // When config.from is empty, the channel from ChannelReader.getChannel(context) is
            // used; for example, from = "" falls back to that channel.
            option.setFrom(if (!(FP.empty(config.from))) config.from else ChannelReader.getChannel(context))
            option.setVer(config.ver)
            // Uses AppContext.context rather than the passed context, so that must already be
            // set.
            HiidoSDK.instance().appStartLaunchWithAppKey(AppContext.context, option, config.statisListener)

            // actListener is optional; a null listener is not registered.
            config.actListener?.let {
                HiidoSDK.instance().addActAdditionListener(it)
            }

            // Lifecycle monitoring and the reporter adapter are set up only if every earlier step
            // succeeded. A throw above skips them and is only logged.
            HiidoSDK.instance().registerActivityLifecycleMonitor(AppContext.context)
            HiidoReporter2.setHiidoApi(HiidoApiAdapter(this))
        } catch (e: Throwable) {
            KLog.errorWithThrowable(logTag, "init",e)
        }
    }

    /**
     * Reports a count event with a label but no properties; SDK errors are logged, not thrown.
     */
    override fun reportTimesEvent(uid: Long, eventId: String, label: String) {
        KLog.info(logTag,"eventId = %s, label = %s ", eventId,label)
        try {
            HiidoSDK.instance().reportTimesEvent(uid,eventId, label)
        } catch (e: Throwable) {
            KLog.errorWithThrowable(logTag, "reportTimesEvent",e)
        }
    }

    /**
     * Copies only entries with a non-empty key and a non-null value. Strings go in as strings, and
     * every Number, including Double, goes in as a double; other types are dropped. Example: {"a":
     * 1, "b": null, "": 2, "c": true} keeps only a=1.0.
     */
    override fun reportTimesEvent(uid: Long, eventId: String, label: String, properties: Map<String, *>) {
        val property = Property()
        for ((key, value) in properties) {
            if (!TextUtils.isEmpty(key) && value != null) {
                when (value) {
                    is String -> property.putString(key, value)
                    is Double -> property.putDouble(key, value.toDouble())
                    is Number -> property.putDouble(key, value.toDouble())
                }
            }
        }
        // If no entry survives the filter, no event is sent at all.
        if (property.size() > 0) {
            // Resolves to the Property overload, which reports through sendTimesEvent.
            reportTimesEvent(uid, eventId, label, property)
        }
    }

    override fun reportTimesEvent(uid: Long, eventId: String, label: String, properties: Property) {
        sendTimesEvent(uid, eventId, label, properties)
    }

    /**
     * Sends the event with a null label.
     */
    override fun reportTimesEvent(uid: Long, eventId: String) {
        KLog.info(logTag,"eventId = $eventId")
        try {
            HiidoSDK.instance().reportTimesEvent(uid,eventId, null)
        } catch (e: Throwable) {
            KLog.errorWithThrowable(logTag, "sendEventStatistic",e)
        }
    }

    override fun reportStatisticContent(act: String, content: StatisContent) {
        try {
            HiidoSDK.instance().reportStatisticContent(act, content)
        } catch (e: Throwable) {
            KLog.errorWithThrowable(logTag, "sendStatisticContent",e)
        }
    }

    /**
     * Returns "" when AppContext.context is null or the SDK throws, so callers cannot tell those
     * cases from an empty id.
     */
    override fun getHdid(): String {
        try {
            return if (AppContext.context != null) HiidoSDK.instance().getHdid(AppContext.context) else ""
        } catch (e: Throwable) {
            KLog.errorWithThrowable(logTag, "getHdid",e)
        }
        return ""
    }

    /**
     * Always returns an empty string; the SDK is not called.
     */
    override fun getDeviceId(): String {
        return ""
    }

    override fun getMac(): String {
        try {
            return if (AppContext.context != null) HiidoSDK.instance().getMac(AppContext.context) else ""
        } catch (e: Throwable) {
            KLog.errorWithThrowable(logTag, "HiidoSDK getMac ", e)
        }
        return ""
    }

    /**
     * The log call is inside the try, so an error while formatting also skips the report.
     */
    private fun sendTimesEvent(uid: Long, eventId: String, label: String, property: Property) {
        try {
            KLog.info(logTag,formatEventMessage(eventId, label, property))
            HiidoSDK.instance().reportTimesEvent(uid,eventId, label, property)
        } catch (e: Throwable){
            KLog.errorWithThrowable(logTag, "_sendStatistic",e)
        }
    }


    /**
     * The text comes from Property.connectedPropertys; a null property prints only the event and
     * the label. The only caller, sendTimesEvent, passes a non-null Property.
     */
    private fun formatEventMessage(eventId: String, label: String, property: Property?): String {
        return if (property != null) {
            java.lang.String.format("event id: %s >> label id: %s >> property: %s", eventId, label, property.connectedPropertys)
        } else java.lang.String.format("event id: %s >> label id: %s", eventId, label)
    }


    /**
     * 上报到Matrix服务器键值对数据类型的数据
     *
     * @param sCode　　在Matrix运营平台注册的编码
     * @param countName　值key
     * @param count　　　　本次上报的value值
     */
    override fun reportMatrixCount(sCode: Int, uri: String, countName: String, count: Long, times: Int) {
        // This overload also passes times and, unlike the four-argument one, logs nothing before
        // reporting.
        try {
            HiidoSDK.instance().reportCount(sCode, uri, countName, count, times)
        } catch (e: Throwable) {
            KLog.errorWithThrowable(logTag, "reportMatrixCount",e)
        }
    }

    /**
     * 上报到Matrix服务器键值对数据类型的数据
     *
     * @param sCode　　在Matrix运营平台注册的编码
     * @param uri         信息uri
     * @param countName　值key
     * @param count　　　　本次上报的value值
     */
    override fun reportMatrixCount(sCode: Int, uri: String, countName: String, count: Long) {
        KLog.info(logTag, "reportMatrixCount() called with: sCode = [$sCode], uri = [$uri], countName = [$countName], count = [$count]")
        try {
            HiidoSDK.instance().reportCount(sCode, uri, countName, count)
        } catch (e: Throwable){
            KLog.errorWithThrowable(logTag, "reportMatrixCount",e)
        }
    }

    /**
     * 上报到Matrix服务器返回码数据
     *
     * @param sCode 在Matrix运营平台注册的编码
     * @param uri 信息uri
     * @param timeConsumption 实际耗时
     * @param retCode 返回码
     */
    override fun reportReturnCode(sCode: Int, uri: String, timeConsumption: Long, retCode: String) {
        // The arguments are logged before the call, so a report that fails still leaves a record
        // of what was sent.
        KLog.info(logTag, "reportMatrixReturnCode() called with: sCode = [$sCode], uri = [$uri], timeConsumption = [$timeConsumption], retCode = [$retCode]")
        try {
            HiidoSDK.instance().reportReturnCode(sCode, uri, timeConsumption, retCode)
        } catch (e: Throwable){
            KLog.errorWithThrowable(logTag, "reportMatrixReturnCode",e)
        }
    }
}
