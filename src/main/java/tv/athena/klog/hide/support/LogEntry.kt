/*
 * Holds the fields of one log record and recycles instances through a shared free list. obtain
 * pops a pooled entry or allocates a new one, and reset clears an entry and pushes it back. The
 * list is linked through next and guarded by a lock on the LogEntry class, which both paths share.
 */
package tv.athena.klog.hide.support

import tv.athena.klog.api.IKLogFlush

class LogEntry {
    var priority = 0

    var tag: String = ""

    var message: String = ""

    var stackTrace: String = ""

    var extra: String = ""

    var flusher: IKLogFlush? = null

    var next: LogEntry? = null

    private val minCapacity = 1

    /**
     * Caps the free list at 50 entries; an entry reset while the list is full is simply left for
     * the garbage collector.
     */
    private val maxPoolSize = 50

    var lineNumber = 0
    var fileName = ""
    var className = ""
    var methodName = ""
    var threadName = ""
    var pid: Int = 0
    var tid: Int = 0
    var timestamp: Long = 0L
    var elapsedTime: Long = 0L
    var flushed = false
    var stackDepth = 0

    /** Clears this entry and returns it to the shared pool if there is room. */
    fun reset() {
        // After reset, callers must not touch the entry, because obtain may hand it out again.
        // Each entry must be reset only once per use, since a second call while it is pooled sets
        // next to the entry itself.
        lineNumber = 0
        fileName = ""
        className = ""
        methodName = ""
        threadName = ""
        pid = 0
        tid = 0
        timestamp = 0
        elapsedTime = 0
        flushed = false
        stackDepth = 0
        tag = ""
        message = ""
        stackTrace = ""
        extra = ""
        flusher = null
        synchronized(LogEntry::class.java) {
            if (poolSize < maxPoolSize) {
                next = pool
                pool = this
                poolSize++
            }
        }
    }

    companion object Pool {

        private var pool: LogEntry? = null

        private var poolSize = 0

        fun obtain(): LogEntry {
            synchronized(LogEntry::class.java) {
                if (pool != null) {
                    val m = pool
                    pool = m!!.next
                    // Clearing next means a handed-out entry no longer references the rest of the
                    // pool.
                    m.next = null
                    poolSize--
                    return m
                }
            }
            return LogEntry()
        }
    }
}
