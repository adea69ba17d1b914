package tv.athena.klog.api

import java.io.File

/** The file log: its settings, flushing, and the log files for upload (newest first). */
interface ILogService {
    fun config(): ILogConfig

    /** Returns once every line logged so far is in the files. */
    fun flush()

    /**
     * An unreadable or missing log folder gives an empty array.
     */
    fun fileLogList(): Array<File>
}
