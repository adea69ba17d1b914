/*
 * Holds the level for the file log in one shared instance. apply queues the writer's open and
 * level, then installs LogImpl into KLog. Both the writer and fileLogList use the "logs" folder
 * under the storage root.
 */
package tv.athena.klog.hide.logger

import java.io.File
import tv.athena.klog.api.ILogConfig
import tv.athena.klog.api.KLog
import tv.athena.klog.api.LogLevel
import tv.athena.klog.hide.writer.LogWriter
import tv.athena.util.AppContext
import tv.athena.util.StorageUtil

/** The file log's settings; files go to the app's log folder, "logs" under its root folder. */
class LogConfig : ILogConfig {
    /**
     * Stays at LogLevel's default until logLevel is called.
     */
    private var level = LogLevel.defaultLevel()

    override fun logLevel(level: Int): ILogConfig = apply { this.level = level }

    override fun level(): Int = level

    override fun apply() {
        val root = StorageUtil.getRootDir(AppContext.getContext())
        // The open is queued before the logger is installed. The queue runs in order, so the first
        // lines KLog writes through LogImpl reach an open FileLog.
        LogWriter.open(logDir().path, File(root, "logcache").path, "logs", level)
        LogWriter.level(level)
        KLog.logger = LogImpl()
    }

    companion object {
        @JvmStatic
        val config = LogConfig()

        @JvmStatic
        fun logDir(): File = File(StorageUtil.getRootDir(AppContext.getContext()), "logs")
    }
}
