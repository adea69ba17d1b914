package tv.athena.filetransfer.impl.iface

/** Progress (0-100) and outcome of one download or upload, keyed by its URL. */
interface IDownloadRequestCallback {
    /**
     * url identifies the task, so one callback can serve several transfers.
     */
    fun onProgress(url: String, progress: Int)

    fun onError(url: String, error: String)

    fun onSuccess(url: String, response: String)
}
