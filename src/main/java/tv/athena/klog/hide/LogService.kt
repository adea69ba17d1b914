/*
 * Exposes the file log to AxisCenter. Settings come from the shared LogConfig. flush asks the
 * writer thread to flush and blocks until its callback arrives. fileLogList reads the log folder.
 */
package tv.athena.klog.hide

import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import tv.athena.klog.api.IKLogFlush
import tv.athena.klog.api.ILogConfig
import tv.athena.klog.api.ILogService
import tv.athena.klog.hide.logger.LogConfig
import tv.athena.klog.hide.support.FileNameComparator
import tv.athena.klog.hide.writer.LogWriter

/** The file log service that AxisCenter hands out. */
class LogService : ILogService {
    override fun config(): ILogConfig = LogConfig.config

    override fun flush() {
        val done = CountDownLatch(1)
        LogWriter.flush(object : IKLogFlush {
            override fun callback(isSuccess: Boolean) = done.countDown()
        })
        // Waits at most 3 seconds and ignores the await result, so flush returns after the timeout
        // even if the callback never fires.
        done.await(3, TimeUnit.SECONDS)
    }

    /**
     * listFiles returns null when the folder is missing, and that gives an empty array. Only plain
     * files are kept, in FileNameComparator order.
     */
    override fun fileLogList(): Array<File> =
        (LogConfig.logDir().listFiles { f -> f.isFile } ?: emptyArray()).sortedWith(FileNameComparator()).toTypedArray()
}
