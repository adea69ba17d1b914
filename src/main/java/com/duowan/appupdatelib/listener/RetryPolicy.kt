package com.duowan.appupdatelib.listener

import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.download.DownloadTask

/**
 * Retry rules for a failed DownloadTask.
 */
interface RetryPolicy {

    /**
     * @return the current retry count.
     */
    fun getCurrentRetryCount(): Int

    /**
     * Retries [downloadTask] after it failed with [throwable].
     */
    fun retry(downloadTask: DownloadTask, currRetry: Int, updateEntity: UpdateEntity, throwable: Exception)

}
