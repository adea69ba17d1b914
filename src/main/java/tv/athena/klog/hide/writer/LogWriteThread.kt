/*
 * Runs a foreground-priority worker thread that empties a shared LogEntry queue and turns each
 * entry into one FileLog call. The thread and any producers share the queue through LogLocks.lock
 * and LogLocks.condition. The loop holds the lock, waits on the condition while the queue is
 * empty, polls one entry and handles it before unlocking. So producers block while file work is in
 * progress. processLog treats the entry's priority field as an opcode and resets the entry
 * afterwards.
 */
package tv.athena.klog.hide.writer

import android.os.Process
import android.util.Log
import tv.athena.klog.api.IKLogFlush
import tv.athena.klog.hide.support.LogEntry
import java.util.Queue

class LogWriteThread(private val mQueue: Queue<LogEntry>) : Thread() {

    /** 日志工作线程  */
    private val threadName = "WriteLogThread"

    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND)
        while (true) {
            try {
                while (true) {
                    LogLocks.lock.lock()
                    try {
                        if (mQueue.isEmpty()) {
                            // This is a single check, not a loop, so after a wake-up poll can
                            // still return null, which the null check below absorbs.
                            LogLocks.condition.await()
                        }
                        val log = mQueue.poll()

                        // 执行实际的日志操作
                        if (log != null) {
                            processLog(log)
                        }
                    } catch (e: Exception) {
                        val errMsg = e.message ?: ""
                        Log.w(threadName, errMsg)
                    } finally {
                        LogLocks.lock.unlock()
                    }
                }
            } catch (e: Exception) {
                // Catching here keeps the outer loop alive, so the thread restarts its drain loop
                // after any exception and never ends on its own.
                Log.i(javaClass.simpleName, "handleMessage exception:" + e.message)
            }
        }
    }

    fun processLog(log: LogEntry?) {
        if (log == null) {
            return
        }
        // Opcodes 1 open, 2 flush, 3 close, 4 level, 5 max file size, 6 console output, 7 write.
        // Some fields carry other values: lineNumber holds the level for 4, stackDepth holds the
        // size for 5, and flushed holds the console flag for 6.
        when (log.priority) {
            1 -> FileLog.open(log.message,
                    log.extra,
                    log.tag,
                    log.lineNumber,
                    0,
                    log.stackTrace)
            3 -> FileLog.close()
            2 -> {
                // The flusher is told true only after the flush call returns, so its callback
                // follows the write-out.
                FileLog.flush(true)
                val flusher: IKLogFlush? = log.flusher
                flusher?.callback(true)
            }
            6 -> FileLog.useConsoleLog(log.flushed)
            4 -> FileLog.level(log.lineNumber)
            5 -> FileLog.fileMaxSize(log.stackDepth)
            7 -> FileLog.logWrite(
                    log.lineNumber,
                    log.tag,
                    log.fileName,
                    log.methodName,
                    log.pid,
                    log.tid,
                    log.timestamp,
                    log.threadName,
                    log.message)
        }
        // Runs for every non-null entry, including unknown priorities, so the entry is cleared
        // once it is consumed.
        log.reset()
    }
}
