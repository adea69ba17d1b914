/*
 * Retries a download against one of the entity's CDN URLs and counts how many retries it has
 * issued. When the task's getRetryCount() is positive, that value becomes the start of a Range
 * header, so the request asks for bytes from that offset onward.
 */
package com.duowan.appupdatelib.defaultimp

import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.download.DownloadTask
import com.duowan.appupdatelib.listener.RetryPolicy
import com.duowan.appupdatelib.logs.DelegatingLogger
import okhttp3.Request

class DefaultRetryPolicy : RetryPolicy {

    companion object {
        private const val TAG = "DefaultRetryPolicy"
    }

    /**
     * Increases by one for each retry and is never reset.
     */
    private var retryCount = 0

    override fun getCurrentRetryCount(): Int {
        return retryCount
    }

    override fun retry(download: DownloadTask, i: Int, updateEntity: UpdateEntity, e: Exception) {
        // Re-enqueues first and logs the error afterwards.
        buildDownloadRequest(download, updateEntity, i)
        DelegatingLogger.i(TAG, "e.msg = " + e.message)
    }

    private fun buildDownloadRequest(download: DownloadTask, entity: UpdateEntity, i: Int) {
        retryCount++
        val request: Request
        if (download.getRetryCount() > 0) {
            request = Request.Builder()
                    .url(entity.getCdnApkUrl(i) ?: "")
                    .header("Range", "bytes=" + download.getRetryCount() + "-")
                    .build()
            download.enqueue(request)
        } else {
            request = Request.Builder()
                    .url(entity.getCdnApkUrl(i) ?: "")
                    .build()
            download.enqueue(request)
        }
    }
}
