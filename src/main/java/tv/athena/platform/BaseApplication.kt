/*
 * Base Application that sets up the shared utilities, and multidex if it is enabled, as soon as
 * the base context is attached. Then, in the main process only, onCreate starts crash reporting
 * and logging and schedules the subclass's delayed work 5 seconds later. Subclasses supply the
 * crash app id, the debug flag, the multidex switch and the delayed work. A private bridge routes
 * Logger2 calls to KLog.
 */
package tv.athena.platform

import android.app.Application
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import tv.athena.core.axis.AxisCenter
import tv.athena.crash.api.ICrashService
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.klog.api.LogLevel
import tv.athena.platform.multidex.LoadDexActivity
import tv.athena.platform.multidex.MultiDexInstaller
import tv.athena.util.AppContext
import tv.athena.util.FP
import tv.athena.util.ProcessNameUtil
import tv.athena.util.log.Logger2
import tv.athena.util.log.UILog

/**
 * 最基础的application 抽象方法
 */
public abstract class BaseApplication : Application() {

    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * application, and onCreate posts the delayed init to it.
     */
    private val handler = Handler()
    /**
     * 5 * 1000 = 5000 milliseconds between onCreate and onDelayedInit.
     */
    private val delayMillis = (5 * 1000).toLong()

    open fun getLoadDexActivity(): Class<*> {
        return LoadDexActivity::class.java
    }

    open override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        // This runs in every process and before the multidex install, so AppContext is already
        // filled in by then.
        initUtil()

        if (isMultiDexEnabled()) {
            MultiDexInstaller.install(
                this, base, getLoadDexActivity(),
                getMultiDexProcessSuffix()
            )
        }
    }

    override fun onCreate() {
        super.onCreate()

        // 只在主进程中初始化
        if (TextUtils.equals(packageName, ProcessNameUtil.currentProcessName())) {
            initCrash()
            initLog()

            // onDelayedInit runs only in the main process, delayMillis after onCreate, on the
            // handler's thread.
            handler.postDelayed({
                onDelayedInit()
            }, delayMillis)
            KLog.v("BaseApplication") { "log init finished" }

        }
    }

    // 初始化global utils
    private fun initUtil() {
        // The main-process flag is set when the current process name equals the package name,
        // which is the same test onCreate uses.
        AppContext.init(this)
            .packageName(packageName)
            .processName(ProcessNameUtil.currentProcessName() ?: "")
            .debuggable(isDebuggable())
            .mainProcess(FP.eq(AppContext.packageName, AppContext.processName))
    }

    private fun initLog() {
        // shouldInitLog only controls the log service setup; the Logger2 bridge below is installed
        // either way. If no ILogService is registered, the safe calls skip the setup.
        if (shouldInitLog()) {
            AxisCenter.getService(ILogService::class.java)
                ?.config()
                ?.logLevel(LogLevel.defaultLevel())
                ?.apply()
        }
        Logger2.setUiLog(LogBridge())
    }

    private fun initCrash() {
        // This step is skipped when no ICrashService is registered.
        AxisCenter.getService(ICrashService::class.java)?.let {
            it.start(getCrashAppId(), "")
        }
    }

    // 定义我们的log打印
    private class LogBridge : UILog {
        /**
         * Every UILog method passes its tag, message lambda or format arguments, and error to the
         * KLog call of the same level. Lambdas are handed on without being evaluated.
         */
        override fun v(tag: String, message: () -> Any) {
            // 塞给我们底层的log
            KLog.v(tag, message)
        }

        override fun v(tag: String, format: String, vararg args: Any) {
            KLog.v(tag, format, *args)
        }

        override fun i(tag: String, message: () -> Any) {
            KLog.i(tag, message)
        }

        override fun i(tag: String, format: String, vararg args: Any) {
            KLog.i(tag, format, *args)
        }

        override fun d(tag: String, message: () -> Any) {
            KLog.d(tag, message)
        }

        override fun d(tag: String, format: String, vararg args: Any) {
            KLog.d(tag, format, *args)
        }

        override fun w(tag: String, message: () -> Any) {
            KLog.w(tag, message)
        }

        override fun w(tag: String, format: String, vararg args: Any) {
            KLog.w(tag, format, *args)
        }

        override fun e(tag: String, message: () -> Any, error: Throwable?) {
            KLog.e(tag, message, error)
        }

        override fun e(tag: String, format: String, error: Throwable?, vararg args: Any) {
            KLog.e(tag, format, error, *args)
        }
    }

    open fun getMultiDexProcessSuffix(): String {
        // attachBaseContext passes this suffix to MultiDexInstaller.install.
        return ":athena_async_multiDex_load"
    }

    open fun shouldInitLog(): Boolean {
        return true
    }

    /**
     * onCreate schedules this only in the main process, about 5 seconds after it runs.
     */
    abstract fun onDelayedInit()

    abstract fun isMultiDexEnabled(): Boolean

    abstract fun getCrashAppId(): String

    abstract fun isDebuggable(): Boolean

    companion object
}
