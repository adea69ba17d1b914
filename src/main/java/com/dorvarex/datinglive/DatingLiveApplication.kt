/*
 * Application subclass that starts the app's SDKs and services when a process launches.
 * attachBaseContext prepares AppConfig2 and AppContext first. onCreate then gives WebView a
 * per-process data directory and runs the core services (logging, tracking, Hiido, HTTP, push) in
 * every process, but runs the full service set only in the main process. Most steps fetch a
 * service from AxisCenter and quietly skip it when none is registered, while a few use !! and need
 * the service to exist. Test or production app ids and broadcast group types are picked through
 * isHttpTestEnv, and the first successful login triggers an appStartUp sync that may enter a live
 * room.
 */
package com.dorvarex.datinglive

import android.content.Context
import android.net.http.HttpResponseCache
import android.os.Build
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.galbeto.live.GlobalMessageCenter2
import com.galbeto.live.download.StickerManager
import com.duowan.momentmodule.api.IMomentService
import com.dorvarex.datinglive.commonbusiness.config.AppConfigInitializer
import com.dorvarex.datinglive.commonbusiness.message.GlobalMessageCenter
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.service.SvcRequestParam
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.crash.CrashInfoReporter
import com.dorvarex.datinglive.crash.LooperCrashCatcher
import com.dorvarex.datinglive.crash.TimeoutAwareExceptionHandler
import com.dorvarex.datinglive.feedback.IFeedbackLogService
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.common.DebugActivityLifecycleCallbacks
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.AppVersionProvider
import com.dorvarex.datinglive.framework.util.ProcessUtil
import com.dorvarex.datinglive.hiido.api.IHiido
import com.dorvarex.datinglive.home.jsapi.DataJsApiModule
import com.dorvarex.datinglive.home.jsapi.DeviceJsApiModule
import com.dorvarex.datinglive.home.jsapi.UiJsApiModule
import com.dorvarex.datinglive.home.model.AppStartUpResVo
import com.dorvarex.datinglive.laboratory.ILaboratoryService
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.login.IAccountRisk
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.network.GslbDns
import com.dorvarex.datinglive.network.LogDelegate
import com.dorvarex.datinglive.network.ServiceCommonHeaderHelper
import com.dorvarex.datinglive.operation.IOperationApi
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.push.api.IPushService
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.reven.IRevenueConstantHelper
import com.dorvarex.datinglive.trackingio.ITrackingioApi
import com.dorvarex.datinglive.update.IUpdateService
import com.dorvarex.webview.api.JsApiRegistry
import com.dorvarex.webview.api.UserAgentHolder
import com.im.api.IIM
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.platform.baseservice.YYServiceCore
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter
import io.reactivex.android.schedulers.AndroidSchedulers
import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.IAuthListener
import tv.athena.auth.api.IAuthService
import tv.athena.core.axis.AxisCenter
import tv.athena.http.api.IHttpService
import tv.athena.httpadapter.HttpAdapterFactory
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.LogLevel
import tv.athena.live.api.ChannelSDKConfig
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatformConfig
import tv.athena.live.api.MediaSDKConfig
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.revenue.api.IRevenueService
import tv.athena.live.api.revenue.IRevenueApi
import tv.athena.revenue.api.RevenueConfig
import tv.athena.service.api.ISvcConfig
import tv.athena.service.api.ISvcService
import tv.athena.share.api.IShareService
import tv.athena.util.AppContext
import tv.athena.util.FP
import tv.athena.util.LocaleInfo
import tv.athena.util.ProcessNameUtil
import tv.athena.util.log.Logger2
import tv.athena.util.log.UILog
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import jonathanfinerty.once.Once

class DatingLiveApplication : MultiDexApplication() {

    companion object

    /**
     * appName feeds both AppConfig2.initRootDir and logsDir, so renaming it moves the root
     * directory and the log path together.
     */
    private val appName = "datinglive"

    private val logTag = "DatingLiveApplication"

    /**
     * Key passed to enableAntiBiz when the auth service is configured in initLogin.
     */
    private val antiBizAppKey = "qianshou_andr"

    /**
     * Read from AppConfig2 on every access, so it only gives a real answer after AppConfig2.init
     * has run in attachBaseContext.
     */
    private val isDebug: Boolean
        get() = AppConfig2.isDebuggable

    //获取服务 appId
    private fun getAppId():Long{
        // getAppId is called by several init steps, and each call logs again and queries the
        // laboratory service again. The test id is chosen only when isHttpTestEnv is true, which
        // never happens in a non-debuggable build.
        val appId = if (isHttpTestEnv()) {
            DatingLogger.info(logTag,"isEnvTest")
            BuildConfig.service_appid_test
        } else {
            DatingLogger.info(logTag,"isProduct")
            BuildConfig.service_appid_product
        }
        return  appId
    }

    //获取频道广播 GroupType
    private fun getBroadcastGroupType():String{
        // Kept as a String for LivePlatformConfig, but initLivePlatform also parses it with
        // toLong, so both values must stay numeric text.
        val groupType = if (isHttpTestEnv()) {
            DatingLogger.info(logTag,"getBroadcastGroupType test 2147483713")
            "2147483713"
        } else {
            DatingLogger.info(logTag,"getBroadcastGroupType pro 2147483714")
            "2147483714"
        }
        return  groupType
    }

    private val logsDir = "${appName}/logs"

    /**
     * Runs before onCreate, so the AppConfig2 setup and AppContext values are in place before
     * isDebug or any service init reads them.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppConfig2.init(base)
        AppConfig2.initRootDir(appName)

        initSdkConfig(base)

    }

    /**
     * WebView's directory suffix has to be set before any WebView exists in the process, and core
     * services come next so that logging and HTTP are ready for the later steps.
     */
    override fun onCreate() {
        super.onCreate()
        initWebViewDataDirectory() //多进程下为 WebView 设置独立的数据目录
        initCoreServices()
        // Secondary processes stop after the core services, because skipInit does nothing.
        if (ProcessUtil.isMainProcess(this)) {
            initAllServices()
        } else {
            skipInit()
        }
    }

    private fun initWebViewDataDirectory() {
        // setDataDirectorySuffix exists from API 28, and Android does not let processes share one
        // WebView data directory. The main process, whose name equals packageName, keeps the
        // default directory. A process named "com.dorvarex.datinglive:push" would get the suffix
        // "com.dorvarex.datinglive:push_datingLive". Any Throwable is swallowed, including the
        // IllegalStateException thrown once WebView is already in use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val processName = ProcessUtil.getProcessName(this)
                if (packageName != processName) WebView.setDataDirectorySuffix(processName + "_datingLive")
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Logging is configured first so that the messages written by the later steps go through the
     * configured log service.
     */
    private fun initCoreServices() {
        initLog()
        initLogAdapter()
        initTrackingIo()
        initFrameworkManager()
        initHiido()
        initHttp()
        initPush()
        AppConfig2.setTimeMillis(getAppId())
    }


    /**
     * Main process only. The order matters: initServiceCenter runs before login and IM, which use
     * the service channel, and initRevenue reads the hdid from the Hiido service that
     * initCoreServices already started. The crash catchers are installed last, so they do not
     * cover failures in the earlier steps.
     */
    private fun initAllServices() {
        initAppIdentity()
        initSpringFestival()
        initServiceCenter()
        initLogin()
        initFeedback()
        initUpdate()
        initIm()
        initMessageCenter()
        initRevenue()
        initCommonUtil()
        initOnce()
        initHttpCache()
        initConfigCenter()
        initLivePlatform()

        registerLoginMessage()
        registerJsApiModules()

        initShare()
        initJiGuang()
        initAccountRisk()

        initDownload()
        initMoment()

        ActivityTracker.register(this)
        LooperCrashCatcher.install()
        TimeoutAwareExceptionHandler.instance.install()

        // With versionName "1.2.3" the user agent suffix becomes "datingLive/1.2.3".
        UserAgentHolder.setUserAgentSuffix("datingLive/${AppConfig2.versionName}")
    }

    private fun initDownload() {
        StickerManager.downloadSticker()
    }

    /**
     * Returns true when setup completes and false when a native library fails to load with
     * UnsatisfiedLinkError. initAllServices ignores the result, and only that error is caught, so
     * any other exception leaves this method.
     */
    private fun initServiceCenter(): Boolean {
        try {
            val headers = ServiceCommonHeaderHelper.getCommonHeader()
            val selectorHeaders = ServiceCommonHeaderHelper.getCommonRouteArgs()
            // The service core is started with the same app id that is then written into the
            // ISvcService config below.
            YYServiceCore.initWithGSLB(this, getAppId(), "", null, null)
            val serviceCenter = AxisCenter.getService(ISvcService::class.java)!!
            val config = serviceCenter.config()
            applyServiceConfig(config)
            // Nothing takes effect until apply at the end of the chain. The common headers and
            // route args are gathered before this call and set here as defaults.
            config.setAppId(getAppId())
                    .setAreaCode(LocaleInfo.country())
                    .setDefaultHeaders(headers)
                    .setDefaultRouteArgs(selectorHeaders)
                    .setSCode(50221)
                    .apply()
            // Runs after apply, so headers are registered against the configured service, and the
            // login service then adds device-info headers when it is present.
            ServiceCommonHeaderHelper.registerHeaders()
            AxisCenter.getService(ILoginService::class.java)?.run {
                appendDeviceInfosHeaders()
            }
            return true
        } catch (error: UnsatisfiedLinkError) {
            DatingLogger.info(logTag, "unsatisfiedLinkError initServiceSuccuss= false")
        }
        return false
    }




    private fun applyServiceConfig(config: ISvcConfig) {
        // 只读取调试标志，不修改配置
        val isDebuggable = AppContext.debuggable
    }

    /**
     * mainProcess compares AppContext.processName with AppContext.packageName, which the earlier
     * calls in this same chain set. A null process name becomes "", so that process is not treated
     * as main.
     */
    private fun initSdkConfig(context: Context) {
        AppContext.init(context)
                .packageName(packageName)
                .processName(ProcessNameUtil.currentProcessName() ?: "")
                .debuggable(isDebug)
                .mainProcess(FP.eq(AppContext.processName, AppContext.packageName))
    }

    private fun initAppIdentity() {
        CrashInfoReporter.startCrashReporting(getPlatformName())
    }

    /**
     * A RuntimeException from push init is logged and startup goes on.
     */
    private fun initPush() {
        try {
            AxisCenter.getService(IPushService::class.java)?.init()
        } catch (ex: RuntimeException) {
            DatingLogger.error(logTag, "init push fail", ex)
        }
    }

    /**
     * Language "zh" and country "CN" give "zh-CN". Locale.ENGLISH keeps the format independent of
     * the device locale. Only UnsatisfiedLinkError and RuntimeException are caught, and either one
     * skips registering the listener.
     */
    private fun initLogin() {
        try {
            val lang = LocaleInfo.language()
            val locale = LocaleInfo.country()
            val language = String.format(Locale.ENGLISH, "%s-%s", lang, locale)
            AxisCenter.getService(IAuthService::class.java)
                    ?.config()
                    ?.setLanguage(language)
                    ?.setAppId(getAppId().toString())
                    ?.setSmsLength("4")
                    ?.enableAntiBiz(antiBizAppKey)
                    ?.apply()
            // This is a one-shot listener. It removes itself on success, so only the first
            // successful login after startup triggers syncAppStartUp and login reporting. Failure,
            // cancel, verification-code and interceptor events leave it registered.
            AuthApi.addEventListener(object : IAuthListener {
                override fun onLoginSuccess(loginData: Account) {
                    DatingLogger.info(logTag, "initLogin success")
                    AuthApi.removeEventListener(this)
                    // Inside run, userId is the logged-in Account's id, and the same id is
                    // reported to TrackingIO and Hiido.
                    loginData.run {
                        syncAppStartUp()
                        AxisCenter.getService(ILoginService::class.java)?.run {
                            onBusinessLoginSuccess()
                        }
                        AxisCenter.getService(ITrackingioApi::class.java)
                            ?.setLoginSuccessBusiness(userId)
                        HiidoSDK.instance().reportLogin(userId)
                    }

                }

                override fun onLoginFailed(result: AuthFailResult) {
                    DatingLogger.info(logTag, "initLogin failed")
                }

                override fun onLoginCancel() {
                    DatingLogger.info(logTag, "initLogin cancel")
                }

                override fun onRequestVerificationCodeRes(result: AuthFailResult) {
                    DatingLogger.info(logTag, "initLogin onRequestVerificationCodeRes")
                }

                override fun onLoginInterceptor(intercept: Account) {
                    DatingLogger.info(logTag, "initLogin interceptor")
                }
            }, false)
            DatingLogger.info(logTag, "init login success")
        } catch (e: UnsatisfiedLinkError) {
            DatingLogger.error(logTag, "initLogin failed", e)
        } catch (e: RuntimeException) {
            DatingLogger.error(logTag, "initLogin failed", e)
        }

    }

    /**
     * A missing laboratory service counts as production, and so does any build that is not
     * debuggable.
     */
    private fun isHttpTestEnv(): Boolean {
        if (!AppConfig2.isDebuggable) return false
        return AxisCenter.getService(ILaboratoryService::class.java)?.isHttpTestEnvOpen(this)
                ?: false
    }

    /**
     * The channel and media configs both receive the app id from getAppId, one as a Long and one
     * as a String, so they always use the same environment.
     */
    private fun initLivePlatform() {
        val livePlatformService = AxisCenter.getService(ILivePlatformService::class.java)!!
        livePlatformService.init(LivePlatformConfig()
                .setCompAppId("com.dorvarex.datinglive")
                .setChannelConfig(ChannelSDKConfig.Builder()
                        .setContext(this)
                        .setAppId(getAppId())
                        .setToken(null)
                        .setNeedInitHMR(false)
                        .setOpenRegion("china")
                        .setChatRoomRegion("chn")
                        .build())
                .setMediaConfig(MediaSDKConfig.Builder()
                        .setContext(this)
                        .setAppId(getAppId().toString())
                        .setSceneId(0)
                        .build())
                .setChannelBroadcastGroupType(getBroadcastGroupType())
                .setLogDelegate(LogDelegate()))

        AxisCenter.getService(IVideoEffectService::class.java)?.init()

        // The group type is parsed to a Long and sent with a one-element LongArray whose single
        // value is 0.
        ServiceMessenger.subscribe(getBroadcastGroupType().toLong(), LongArray(1))

    }

    /**
     * If IRevenueConstantHelper is missing, serverName falls back to the literal shown. If the
     * Hiido service is missing, hdid is "".
     */
    private fun initRevenue() {
        val appVersion = AppVersionProvider.getVersionInfo(this).versionName
        val hdid = AxisCenter.getService(IHiido::class.java)?.getHdid() ?: ""
        val appId = 32
        val useChannel = 10002
        val currencyType = 52
        val country = LocaleInfo.country()
        val serverName = AxisCenter.getService(IRevenueConstantHelper::class.java)?.revenueServiceName ?: "turnover_cn_im_test"
        val functionName = "im"

        val filterServerName: String? = null
        val statisticReporter = EmptyReporter()

        // This config is only built and logged here. The live platform's config below receives the
        // same values.
        val revenueConfig = RevenueConfig(appId, useChannel, hdid, currencyType, appVersion, country, serverName, functionName, filterServerName, statisticReporter)
        DatingLogger.info(logTag, "config:appId:${revenueConfig.appId},useChannel:${revenueConfig.useChannel},hdid:${revenueConfig.hdid},currencyType:${revenueConfig.currencyType},version:${revenueConfig.version},country:${revenueConfig.country},serverName:${revenueConfig.serverName},functionName:${revenueConfig.functionName},filterServerName:${revenueConfig.filterServerName}")


        // The live platform's revenue API starts the revenue service with the same values and keeps them for its gift and pay APIs.
        AxisCenter.getService(IRevenueApi::class.java)?.initRevenue(tv.athena.live.api.revenue.RevenueConfig(appId, useChannel, hdid,
                currencyType, appVersion, country, serverName, functionName, filterServerName?.let { listOf(it) }, statisticReporter))

        val giftApi = AxisCenter.getService(GiftApi::class.java)
        // Gift preloading runs after the revenue init above, because it depends on that init.
        giftApi?.preLoadAllGift()
    }

    private fun initFeedback() {
        AxisCenter.getService(IFeedbackLogService::class.java)?.init()
    }

    private fun initIm() {
        // Receives the application context and the environment's app id.
        AxisCenter.getService(IIM::class.java)?.run {
            init(applicationContext, getAppId())
        }
    }

    private fun initMessageCenter() {
        // Both message centers are registered. After that, lifecycle callbacks are added only in
        // debug builds.
        GlobalMessageCenter.instance.register()
        GlobalMessageCenter2.init(this)
        registerLifecycleCallbacks()
    }

    private fun initCommonUtil() {
        ObjectBoxHolder.init(this)
    }

    private fun initOnce() {
        Once.initialise(this)
    }

    private fun initHttpCache() {
        val cacheDir = File(applicationContext.cacheDir, "http")
        // The size is 1024 × 1024 × 128 = 134,217,728 bytes, which is 128 MiB, stored under
        // cacheDir/http. HttpResponseCache.install makes it the default ResponseCache for
        // HttpURLConnection.
        HttpResponseCache.install(cacheDir, 1024L * 1024 * 128)
    }

    private fun initLog() {
        AxisCenter.getService(ILogService::class.java)
                ?.config()
                ?.logLevel(LogLevel.defaultLevel())
                ?.apply()
    }

    private fun initLogAdapter() {
        // Sends Logger2's UI-level logging to KLog through LogAdapter.
        Logger2.setUiLog(LogAdapter())
    }

    private fun initHiido() {
        AxisCenter.getService(IHiido::class.java)?.init(this)
    }

    private fun initHttp() {
        val httpService = AxisCenter.getService(IHttpService::class.java)!!
        // Sets a 5000 ms connect timeout and GslbDns for name lookup. The header interceptor is
        // installed only after apply has committed this config.
        httpService.config()
                .setConnectTimeout(5000, TimeUnit.MILLISECONDS)
                .addRequestAdapterFactory(HttpAdapterFactory.create())
                .reportMatrixReturnCode(50114)
                .dns(GslbDns)
                .apply()
        ServiceCommonHeaderHelper.installHeaderInterceptor()
    }

    private fun initSpringFestival() {
        AxisCenter.getService(IOperationApi::class.java)
                ?.initSpringFestivalBroadcast()
    }

    private fun initMoment() {
        AxisCenter.getService(IMomentService::class.java)
                ?.init(this, getAppId())
    }

    private fun initTrackingIo() {
        AxisCenter.getService(ITrackingioApi::class.java)
                ?.init(this)
    }

    private fun initFrameworkManager() {
        AppPreferences.getInstance().init(this)
    }

    private fun initUpdate() {
        // setTest is called before init so that the update service starts with the debug flag
        // already set.
        AxisCenter.getService(IUpdateService::class.java)?.setTest(isDebug)
        AxisCenter.getService(IUpdateService::class.java)?.init()

    }

    private fun initConfigCenter() {
        AppConfigInitializer.instance.init(this)
    }

    private fun initAccountRisk() {
        AxisCenter.getService(IAccountRisk::class.java)?.init()
    }

    private fun initShare() {
        AxisCenter.getService(IShareService::class.java)
                ?.config()
                ?.apply()
    }

    private fun initJiGuang() {
        JVerificationInterface.setDebugMode(true)
        // 5000 is the init timeout passed to the SDK, and the callback only logs the result code
        // and message.
        JVerificationInterface.init(this, 5000) { code, msg ->
            DatingLogger.debug(logTag, "initJiGuang code = $code msg = $msg")
        }
    }

    private fun registerLoginMessage() {
        AxisCenter.getService(ILoginService::class.java)?.registerMessage(this)
    }

    private fun registerJsApiModules() {
        JsApiRegistry.apply {
            registerModule(UiJsApiModule())
            registerModule(DataJsApiModule())
            registerModule(DeviceJsApiModule())
        }
    }

    private fun registerLifecycleCallbacks() {
        // Debug builds only, since release builds skip these callbacks.
        if (isDebug) {
            registerActivityLifecycleCallbacks(DebugActivityLifecycleCallbacks())
        }
    }

    private fun getPlatformName(): String = "datinglive-android"

    /**
     * No-op used for non-main processes.
     */
    private fun skipInit() = Unit

    /**
     * Each UILog overload forwards to its KLog counterpart: lambda messages go to the short-name
     * functions, format strings go to verbose/info/debug/warn/error, and the error variant passes
     * the Throwable before the format arguments.
     */
    class LogAdapter : UILog {

        override fun v(tag: String, message: () -> Any) {
            tv.athena.klog.api.KLog.v(tag, message)
        }

        override fun v(tag: String, format: String, vararg args: Any) {
            tv.athena.klog.api.KLog.verbose(tag, format, *args)
        }

        override fun i(tag: String, message: () -> Any) {
            tv.athena.klog.api.KLog.i(tag, message)
        }

        override fun i(tag: String, format: String, vararg args: Any) {
            tv.athena.klog.api.KLog.info(tag, format, *args)
        }

        override fun d(tag: String, message: () -> Any) {
            tv.athena.klog.api.KLog.d(tag, message)
        }

        override fun d(tag: String, format: String, vararg args: Any) {
            tv.athena.klog.api.KLog.debug(tag, format, *args)
        }

        override fun w(tag: String, message: () -> Any) {
            tv.athena.klog.api.KLog.w(tag, message)
        }

        override fun w(tag: String, format: String, vararg args: Any) {
            tv.athena.klog.api.KLog.warn(tag, format, *args)
        }

        override fun e(tag: String, message: () -> Any, error: Throwable?) {
            tv.athena.klog.api.KLog.e(tag, message, error)
        }

        override fun e(tag: String, format: String, error: Throwable?, vararg args: Any) {
            tv.athena.klog.api.KLog.error(tag, format, error, *args)
        }
    }

    /**
     * Sends the "dating_user"/"appStartUp" request through ServiceMessenger. It is called once,
     * from the login listener, after the first successful login.
     */
    private fun syncAppStartUp(){
        val requestParam = SvcRequestParam("dating_user", "appStartUp")

        val callback = object : IMessageCallback3<AppStartUpResVo> {
            override fun onMessageSuccess(resVo: AppStartUpResVo?, code: Int, msg: String) {
                DatingLogger.info(logTag, "syncInfo success : $resVo")
                // A null body is logged and then ignored, so user info is not saved and no room is
                // entered.
                resVo ?: return
                // The user info is saved only when both myUserInfoVo and userInfo are non-null.
                resVo.myUserInfoVo?.userInfo?.run {
                    AxisCenter.getService(IUserInfoService::class.java)
                            ?.saveUserInfo(this)
                }
                // Only a positive sid leads to entering a room, so a sid of 0 or less leaves the
                // user where they are.
                if (resVo.sid > 0) {

                    // enterLiveRoom is posted to the Android main thread with a 200 ms delay
                    // instead of running inside the callback.
                    AndroidSchedulers.mainThread()
                            .scheduleDirect(Runnable {
                                AxisCenter.getService(ILiveRoomService::class.java)
                                        ?.enterLiveRoom(this@DatingLiveApplication, LiveRoomBuilder(resVo.sid))
                            }, 200, TimeUnit.MILLISECONDS)


                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(logTag, "syncInfo failed : $ex")
            }
        }

        ServiceMessenger.sendMessage(requestParam, callback)
    }

    /**
     * Every statistic report is dropped. It is passed to the revenue config, which requires an
     * IReporter.
     */
    class EmptyReporter : IReporter {
        override fun reportStatisticContent(act: String, map: Map<String, String>) {
        }
    }

}
