package tv.athena.klog.hide.writer

import java.util.concurrent.locks.ReentrantLock

/** Guards the log queue; the writer thread waits on condition until an entry arrives. */
object LogLocks {
    val lock = ReentrantLock()
    val condition = lock.newCondition()!!
}
