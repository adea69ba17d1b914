package tv.athena.klog.api

/** Told when buffered log lines have reached the file. */
interface IKLogFlush {
    /**
     * LogService.flush waits at most 3 seconds for this call.
     */
    fun callback(isSuccess: Boolean)
}
