package tv.athena.filetransfer.impl.iface

/** The transfer process keeps the CPU awake (and runs in the foreground) while any task runs. */
interface IFileTransferProcessCallback {
    fun acquireCpuWakeLock()

    /**
     * Pair each acquire with a release, or the CPU stays awake after the tasks end.
     */
    fun releaseCpuWakeLock()
}
