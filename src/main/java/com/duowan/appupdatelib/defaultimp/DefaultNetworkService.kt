/*
 * Does the update library's network work. checkForUpdate builds a signed query URL, sends it
 * asynchronously on a fresh OkHttpClient, and lets ResponseCallback pass the body or an error to
 * the caller's callback. download starts an APK download task, choosing the task type from
 * UpdateManager.isShowNotify. The task is stored in downloadTask so that cancelDownload can reach
 * it later. Only the most recently started task is kept.
 */
package com.duowan.appupdatelib.defaultimp

import android.text.TextUtils
import com.duowan.appupdatelib.UpdateManager
import com.duowan.appupdatelib.bean.RequestEntity
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.download.ContinueDownloader
import com.duowan.appupdatelib.download.DownloadTask
import com.duowan.appupdatelib.download.HttpDownloadTask
import com.duowan.appupdatelib.listener.INetWorkService
import com.duowan.appupdatelib.logs.DelegatingLogger
import com.duowan.appupdatelib.util.CommonUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Calendar

class DefaultNetworkService : INetWorkService {

    companion object {
        private const val TAG = "DefaultNetworkService"
    }

    /**
     * Overwritten on each download call, so cancelDownload only ever reaches the latest task.
     */
    private var downloadTask: DownloadTask? = null

    override fun checkForUpdate(url: String, params: RequestEntity, callBack: INetWorkService.Callback) {
        OkHttpClient()
                .newCall(Request.Builder().url(buildRequestUrl(url, params)).build())
                .enqueue(ResponseCallback(callBack))
    }

    /**
     * OkHttp calls this on its own dispatcher thread. Success is posted through
     * CommonUtils.postDelayed, while errors go to the callback directly from that thread.
     */
    class ResponseCallback internal constructor(private val callback: INetWorkService.Callback) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onError(e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            val body = response.body()
            // The body can be read into a string only once, so it is read here and the same value
            // is used both for logging and for the result.
            val str = body?.string()
            DelegatingLogger.i(TAG, "response = $str")
            // A body counts only if the status is 2xx and the body is not empty. The !! is safe
            // here because the emptiness check has already failed for null.
            if (response.isSuccessful && !TextUtils.isEmpty(str)) {
                CommonUtils.postDelayed(Runnable { callback.onSuccess(str!!) }, 0L)
            } else {
                // Error messages differ by cause. A 2xx response with an empty body gives "empty
                // response"; a 404 gives "status 404".
                callback.onError(IOException(if (response.isSuccessful) "empty response" else "status " + response.code()))
            }
        }
    }

    override fun download(updateEntity: UpdateEntity, path: String,
                          callback: DownloadService.ServiceDownloadCallback) {
        // When isShowNotify is true the task is a ContinueDownloader; otherwise it is an
        // HttpDownloadTask. Both get the same path, entity and callback.
        if (UpdateManager.isShowNotify) {
            downloadTask = ContinueDownloader(path, updateEntity, callback)
            downloadTask!!.start()
        } else {
            downloadTask = HttpDownloadTask(path, updateEntity, callback)
            downloadTask!!.start()
        }
    }

    override fun cancelDownload() {
        if (downloadTask != null) {
            // The task's getRetryCount() value is passed to onCancel, widened to a Long.
            downloadTask!!.onCancel(if (downloadTask != null) downloadTask!!.getRetryCount().toLong() else 0)
        }
    }

    /**
     * Resulting shape: base?timestamp=T&sourceVersion=V&SIGN&manual=M. Each optional field is
     * added as &name=value only when it is non-empty. For example, if only uid is set, the URL
     * ends with manual=M&uid=U.
     */
    private fun buildRequestUrl(url: String, entity: RequestEntity): String {
        val newUrl = StringBuffer(url)
        newUrl.append("?")

        val calendar = Calendar.getInstance()
        val simpleDateFormat = CommonUtils.getDateFormat("")
        // The same timestamp string goes into both the query and the signature, so both must come
        // from this single format call.
        val timeStamp = simpleDateFormat.format(calendar.time)
        newUrl.append("timestamp=$timeStamp&")
        newUrl.append("sourceVersion=" + entity.sourceVersion + "&")
        val sign = CommonUtils.signRequest(entity.appid, timeStamp, entity.appKey)
        // Whatever signRequest returns is appended as is, with no key name of its own.
        newUrl.append("$sign&")

        // 是否手动更新
        newUrl.append("manual=" + entity.manual)
        if (!TextUtils.isEmpty(entity.uid)) {
            newUrl.append("&uid=" + entity.uid)
        }
        if (!TextUtils.isEmpty(entity.hdid)) {
            newUrl.append("&hdid=" + entity.hdid)
        }
        if (!TextUtils.isEmpty(entity.yyno)) {
            newUrl.append("&yyno=" + entity.yyno)
        }

        if (!TextUtils.isEmpty(entity.channel)) {
            newUrl.append("&channel=" + entity.channel)
        }
        if (!TextUtils.isEmpty(entity.ispType)) {
            newUrl.append("&ispType=" + entity.ispType)
        }
        if (!TextUtils.isEmpty(entity.netType)) {
            newUrl.append("&netType=" + entity.netType)
        }
        if (!TextUtils.isEmpty(entity.osVersion)) {
            newUrl.append("&osVersion=" + entity.osVersion)
        }

        DelegatingLogger.i(TAG, "request url = $newUrl")
        return newUrl.toString()
    }
}
