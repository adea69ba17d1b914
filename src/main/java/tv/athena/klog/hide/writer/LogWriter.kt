/*
 * Turns each log operation into a pooled LogEntry and appends it to one queue under LogLocks. The
 * daemon LogWriteThread is created on the first call and drains the queue in order. It reads the
 * op code from priority and the arguments from reused entry fields.
 */
package tv.athena.klog.hide.writer

import android.os.Process
import android.os.SystemClock
import java.util.LinkedList
import tv.athena.klog.api.IKLogFlush
import tv.athena.klog.api.LogLevel
import tv.athena.klog.hide.support.LogEntry

/**
 * Queues log operations for the single LogWriteThread, which carries them out on FileLog in order.
 * Each entry's priority is the operation code that LogWriteThread dispatches on.
 */
object LogWriter {
    /**
     * The op codes stored in each entry's priority. Every op runs in enqueue order.
     */
    private const val OPEN = 1
    private const val FLUSH = 2
    private const val CLOSE = 3
    private const val LEVEL = 4
    private const val MAX_SIZE = 5
    private const val CONSOLE = 6
    private const val WRITE = 7

    /**
     * Shared with LogWriteThread and touched only while LogLocks.lock is held.
     */
    private val queue = LinkedList<LogEntry>()
    private var thread: LogWriteThread? = null

    /**
     * The entry is filled outside the lock. The thread is created, the entry added and the
     * consumer woken all under the lock, so only one thread is ever started. Being a daemon, it
     * does not keep the process alive.
     */
    private fun enqueue(op: Int, fill: LogEntry.() -> Unit) {
        val entry = LogEntry.obtain()
        entry.priority = op
        entry.fill()
        LogLocks.lock.lock()
        try {
            if (thread == null) {
                thread = LogWriteThread(queue).apply {
                    isDaemon = true
                    start()
                }
            }
            queue.add(entry)
            LogLocks.condition.signal()
        } finally {
            LogLocks.lock.unlock()
        }
    }

    /**
     * The entry's fields carry other data here: message holds the folder, extra the cache folder,
     * tag the name prefix and lineNumber the level.
     */
    fun open(logDir: String, cacheDir: String, namePrefix: String, level: Int) =
        enqueue(OPEN) {
            message = logDir
            extra = cacheDir
            tag = namePrefix
            lineNumber = level
        }

    fun close() = enqueue(CLOSE) {}

    fun flush(flusher: IKLogFlush?) = enqueue(FLUSH) { this.flusher = flusher }

    fun level(level: Int) = enqueue(LEVEL) { lineNumber = level }

    /**
     * The byte limit travels in stackDepth, and the console flag below travels in flushed.
     */
    fun fileMaxSize(bytes: Int) = enqueue(MAX_SIZE) { stackDepth = bytes }

    fun useConsoleLog(use: Boolean) = enqueue(CONSOLE) { flushed = use }

    private fun write(level: Int, tag: String, fileName: String, methodName: String, line: Int, threadId: Long, msg: String) =
        enqueue(WRITE) {
            lineNumber = level
            this.tag = tag
            // A positive line is appended, so "Foo.kt" with 42 becomes "Foo.kt:42". A line of 0 or
            // less leaves the name unchanged.
            this.fileName = if (line > 0) "$fileName:$line" else fileName
            this.methodName = methodName
            pid = Process.myPid()
            tid = threadId.toInt()
            // Taken when the line is queued, so the file shows the call time, not the write time.
            timestamp = System.currentTimeMillis()
            elapsedTime = SystemClock.elapsedRealtime()
            threadName = Thread.currentThread().name
            message = msg
        }

    fun v(tag: String, fileName: String, methodName: String, line: Int, threadId: Long, msg: String) =
        write(LogLevel.levels.verbose(), tag, fileName, methodName, line, threadId, msg)

    fun d(tag: String, fileName: String, methodName: String, line: Int, threadId: Long, msg: String) =
        write(LogLevel.levels.debug(), tag, fileName, methodName, line, threadId, msg)

    fun i(tag: String, fileName: String, methodName: String, line: Int, threadId: Long, msg: String) =
        write(LogLevel.levels.info(), tag, fileName, methodName, line, threadId, msg)

    fun w(tag: String, fileName: String, methodName: String, line: Int, threadId: Long, msg: String) =
        write(LogLevel.levels.warn(), tag, fileName, methodName, line, threadId, msg)

    fun e(tag: String, fileName: String, methodName: String, line: Int, threadId: Long, msg: String) =
        write(LogLevel.levels.error(), tag, fileName, methodName, line, threadId, msg)
}
