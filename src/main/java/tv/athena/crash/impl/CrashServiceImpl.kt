/*
 * Installs a process-wide uncaught exception handler that writes each crash to a file and then
 * passes the error to whatever handler was set before. The same object serves as the service and
 * as its own config, and report reads the configured fields only when a crash happens, so setters
 * called after start still count. Only the first start installs the handler; later calls just
 * update appId. crashFrequencyCheck reads the same folder that report writes to.
 */
package tv.athena.crash.impl

import android.util.Log
import java.io.File
import tv.athena.core.axis.AxisCenter
import tv.athena.crash.api.ICrashCallback
import tv.athena.crash.api.ICrashConfig
import tv.athena.crash.api.ICrashService
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import tv.athena.util.StorageUtil

/**
 * Catches uncaught exceptions: writes a report (stack trace and extra info) under the app's
 * "crash" folder, logs it and flushes the log, tells the callback, then lets the previous handler
 * end the process.
 */
class CrashServiceImpl : ICrashService, ICrashConfig {
    private var appId = ""
    private var guid = ""
    private var version = ""
    private var callback: ICrashCallback? = null
    /**
     * Insertion-ordered: report writes these keys after the four fixed ones, and a key that shares
     * a fixed key's name replaces that key's value.
     */
    private val extInfo = LinkedHashMap<String, String>()
    private var started = false

    private fun crashDir() = File(StorageUtil.getRootDir(AppContext.getContext()), "crash")

    override fun start(crashAppid: String, imei: String) {
        appId = crashAppid
        if (started) return
        started = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The finally block hands the error to the earlier handler even when writing the report
        // throws.
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            try {
                report(thread, error)
            } finally {
                previous?.uncaughtException(thread, error)
            }
        }
    }

    private fun report(thread: Thread, error: Throwable) {
        val crashId = System.currentTimeMillis().toString()
        // mkdirs runs before the file is named, so writeText has a folder to write into.
        val file = File(crashDir().apply { mkdirs() }, "crash_$crashId.txt")
        callback?.preCrashCallback(false, file.path, null, null)
        val info = (mapOf("appId" to appId, "guid" to guid, "version" to version, "thread" to thread.name) + extInfo)
            .entries.joinToString("\n") { "${it.key}=${it.value}" }
        file.writeText(info + "\n\n" + Log.getStackTraceString(error))
        KLog.e("CrashService", "crash $crashId in ${thread.name}", error)
        AxisCenter.getService(ILogService::class.java)?.flush()
        callback?.crashCallback(crashId, false, file.path, null, null)
        callback?.afterCrashCallback(crashId, false, file.path, null, null)
    }

    /** True when the last three crash reports were written within five minutes: the app keeps crashing. */
    override fun crashFrequencyCheck(): Boolean {
        // Every file in the folder counts, newest first, and no folder or fewer than three files
        // gives false. Example: files at 10:00, 10:02 and 10:04 are 4 minutes apart, under 300000
        // ms, so the result is true.
        val times = crashDir().listFiles()?.map { it.lastModified() }?.sortedDescending() ?: return false
        return times.size >= 3 && times[0] - times[2] < 5 * 60 * 1000
    }

    override fun config(): ICrashConfig = this

    override fun setMainTheadCheckInterval(sampleInterval: Long): ICrashConfig = this

    override fun setUserLogList(list: List<String>): ICrashConfig = this

    override fun setCrashCallback(callback: ICrashCallback): ICrashConfig = apply { this.callback = callback }

    override fun setAppId(appId: String): ICrashConfig = apply { this.appId = appId }

    override fun setGUid(guid: String): ICrashConfig = apply { this.guid = guid }

    override fun setVersion(version: String): ICrashConfig = apply { this.version = version }

    override fun setExtInfo(extInfo: Map<String, String>): ICrashConfig = apply {
        this.extInfo.clear()
        this.extInfo.putAll(extInfo)
    }

    /**
     * Unlike setExtInfo, this keeps the existing keys and only adds or replaces values.
     */
    override fun setDynamicExtInfo(dynamicExtInfo: Map<String, String>): ICrashConfig = apply { extInfo.putAll(dynamicExtInfo) }

    override fun addExtInfo(extInfo: Map<String, String>): ICrashConfig = apply { this.extInfo.putAll(extInfo) }
}
