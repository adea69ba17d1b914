/*
 * Abstract download contract: enqueue an OkHttp request, start, report retries, and handle
 * cancellation.
 */
package com.duowan.appupdatelib.download

import okhttp3.Request


abstract class DownloadTask {
    abstract fun getRetryCount(): Int

    abstract fun onCancel(downloaded: Long)

    abstract fun enqueue(request: Request)

    abstract fun start()
}
