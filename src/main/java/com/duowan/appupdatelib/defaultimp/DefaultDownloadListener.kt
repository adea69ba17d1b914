package com.duowan.appupdatelib.defaultimp

import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.listener.IFileDownloadLisnter
import com.duowan.appupdatelib.logs.DelegatingLogger
import com.duowan.appupdatelib.util.InstallUtils
import java.io.File

/** The download listener used when the app sets none: logs progress and offers the finished apk for install. */
class DefaultDownloadListener : IFileDownloadLisnter {
    override fun onStart() {
        DelegatingLogger.i(TAG, "download start")
    }

    override fun onProgress(progress: Long, total: Long) {
        // Logs at verbose level on every progress callback.
        DelegatingLogger.v(TAG, "download $progress / $total")
    }

    override fun onCompleted(file: File, updateInfo: UpdateEntity) {
        // Install is attempted as soon as the download completes.
        InstallUtils.installApk(updateInfo, file)
    }

    /**
     * Errors are only logged; nothing here retries the download.
     */
    override fun onError(e: Throwable) {
        DelegatingLogger.e(TAG, "download error", e)
    }

    companion object {
        private const val TAG = "DefaultDownloadListener"
    }
}
