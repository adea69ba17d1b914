/*
 * Downloads an update package with OkHttp into a temporary file next to the target path, then
 * renames that file into place. Start, progress, success and error events go to the service
 * callback through CommonUtils.postDelayed. start() enqueues the request built in init for the
 * first CDN address, and the asynchronous callback either streams the body through handleResponse
 * or sends the failure to onRequestFailed. While retries remain, onRequestFailed hands the task to
 * the RetryPolicy and moves cdnIndex round-robin over the CDN list. The callbacks share the
 * mutable call, cdnIndex and retryCount.
 */
package com.duowan.appupdatelib.download

import com.duowan.appupdatelib.UpdateManager
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.defaultimp.DefaultRetryPolicy
import com.duowan.appupdatelib.defaultimp.DownloadService
import com.duowan.appupdatelib.exception.ServerError
import com.duowan.appupdatelib.listener.RetryPolicy
import com.duowan.appupdatelib.logs.DelegatingLogger
import com.duowan.appupdatelib.util.CommonUtils
import com.duowan.appupdatelib.util.FileUtils2
import com.duowan.appupdatelib.util.ResultReport
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.SocketException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 网络下载的实现，请求失败时按CDN地址列表重试。
 */
internal class HttpDownloadTask(downloadFilePath: String, updateEntity: UpdateEntity, downloadLisnter: DownloadService.ServiceDownloadCallback) : DownloadTask() {

    /**
     * Size in bytes of each read from the response body, and so the largest step between progress
     * updates.
     */
    private val BUFFER_SIZE = 8192

    /**
     * Partial data is written to this suffixed path, so data reaches downloadFilePath only when a
     * rename succeeds.
     */
    private val TMP_SUFFIX = ".tmp"

    /**
     * Timeouts in milliseconds, applied to the fresh client that enqueue builds for every call.
     */
    private val connectTimeout = 10000L

    private val readTimeout = 30000L

    private val writeTimeout = 10000L

    private var downloadFilePath: String = ""

    /**
     * Set in init to downloadFilePath plus the suffix, for example "/a/b.apk" becomes
     * "/a/b.apk.tmp".
     */
    private var tmpFilePath: String

    /**
     * Replaced on each enqueue and checked after every written chunk, so cancelling it also stops
     * an ongoing copy.
     */
    private var call: Call? = null
    private var request: Request? = null

    private var updateEntity: UpdateEntity?

    private var callback: DownloadService.ServiceDownloadCallback?

    private var cdnIndex = 0

    /**
     * Counts the failures already passed to the retry policy, and is compared with cdnCount.
     */
    private var retryCount = 0

    /**
     * Retry budget: UpdateManager.checkMode when it is positive, otherwise the CDN list size,
     * otherwise 0, in which case the first failure goes straight to onError.
     */
    private var cdnCount = 0

    private var retryPolicy: RetryPolicy = DefaultRetryPolicy()


    init {
        DelegatingLogger.v("CommonDownload", "Download file path $downloadFilePath")
        this.downloadFilePath = downloadFilePath
        this.updateEntity = updateEntity
        this.callback = downloadLisnter
        this.tmpFilePath = appendTmpSuffix(this.downloadFilePath)
        this.cdnCount = if (UpdateManager.checkMode > 0) UpdateManager.checkMode else updateEntity.getCdnList()?.size ?: 0
        // The first request always targets CDN index 0, and a null entity URL falls back to an
        // empty string.
        request = Request.Builder()
                .url(this.updateEntity?.getCdnApkUrl(cdnIndex) ?: "")
                .build()

    }

    private fun appendTmpSuffix(path: String?): String {
        return path + TMP_SUFFIX
    }

    @Throws(IOException::class)
    override fun onCancel(downloaded: Long) {
        DelegatingLogger.v("CommonDownload", "OnCancel")
        // After this, the isCanceled checks make both OkHttp callbacks and the copy loop return
        // without reporting.
        call?.cancel()
    }

    override fun start() {
        enqueue(request!!)
    }

    override fun getRetryCount(): Int {
        return 0
    }

    /**
     * Cancels any earlier call so the task has one live request. Exceptions thrown inside
     * handleResponse are treated like network failures unless the call was cancelled.
     */
    override fun enqueue(request: Request) {
        call?.cancel()
        call = OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)

        call!!.enqueue(object : okhttp3.Callback {

            override fun onFailure(call: Call, e: IOException) {
                //请求失败处理
                if (call.isCanceled) return
                onRequestFailed(cdnIndex, updateEntity!!, e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    //此处处理下载逻辑
                    handleResponse(response)
                } catch (e: Exception) {
                    if (call.isCanceled) return
                    onRequestFailed(cdnIndex, updateEntity!!, e)
                }

            }
        })


    }

    /**
     * 请求失败。重试机制
     */
    fun onRequestFailed(index: Int, updateEntity: UpdateEntity, e: Exception) {
        // The policy receives the index that just failed, and cdnIndex advances afterwards. With
        // three CDNs and checkMode 0, failures at indexes 0, 1 and 2 are retried and cdnIndex
        // wraps back to 0. The fourth failure reaches the else branch. The wrap uses the list size
        // rather than cdnCount, so a larger checkMode cycles the list more than once.
        if (retryCount < cdnCount) {
            //按照定制的重试策略，进行重试
            retryPolicy.retry(this, index, updateEntity, e)
            //计数器++
            cdnIndex++
            retryCount++
            //当网址超过CDN数量的时候，应该从头开始
            if (cdnIndex >= updateEntity.getCdnList()?.size ?: 0) {
                cdnIndex = 0
            }
        } else {
            // An error code is reported before onError is posted.
            reportError(e)
            //超过重试次数了，还是请求失败，那就告诉外面吧
            CommonUtils.postDelayed(Runnable { if (callback != null) callback!!.onError(e) }, 0)
        }

    }

    @Throws(IOException::class)
    fun handleResponse(response: Response) {

        val statusCode = response.code()

        // Only a 2xx response is streamed. Any other status becomes a ServerError and follows the
        // retry path.
        if (statusCode in 200..299) { //成功，返回正确数据，

            CommonUtils.postDelayed(Runnable { if (callback != null) callback!!.onStart() }, 0)

            var inputStream: InputStream?
            var outputStream: OutputStream? = null
            DelegatingLogger.v("CommonDownload", "Download file tmp path $tmpFilePath")
            var file = File(tmpFilePath)

            // When the temporary file is missing, FileUtils2.getApkFile may supply the file to
            // use. If it throws, 503 is reported and the plain temporary File is used.
            if (!file.exists()) {
                try {
                    var apkFile = FileUtils2.getApkFile(file.getPath())
                    if (apkFile != null) {
                        file = apkFile
                    }
                } catch (e: Exception) {
                    ResultReport.reportDownloadError(503)
                    DelegatingLogger.e("CommonDownload", "Create download config error:$tmpFilePath")
                }

            }
            // FileOutputStream truncates the file, so every attempt writes from byte zero.
            outputStream = BufferedOutputStream(FileOutputStream(file))

            val dataBuf = ByteArray(BUFFER_SIZE)

            inputStream = response.body()!!.byteStream()
            try {

                // OkHttp gives -1 when the length is unknown, and that value is passed on
                // unchanged as the total to onProgress.
                val p = response.body()!!.contentLength()
                DelegatingLogger.v("CommonDownload", "Download content length $p")
                var sum = 0L

                while (true) {
                    val len = inputStream.read(dataBuf)
                    if (len == -1) {
                        break
                    }
                    sum += len
                    outputStream.write(dataBuf, 0, len)

                    // Returns before any rename, so a cancelled download leaves only the partial
                    // temporary file.
                    if (call!!.isCanceled()) {
                        DelegatingLogger.e("CommonDownload", "Download cancel.")
                        onCancel(sum)
                        return
                    }
                    // Posts the running total after each chunk, for example 8192 and then 16384.
                    CommonUtils.postDelayed(Runnable { if (callback != null) callback!!.onProgress(sum, p) }, 0)
                }

                response.body()!!.close()
                outputStream.close()
                // The stream is closed before the rename so buffered bytes are on disk. onSuccess
                // is posted only when the rename succeeds.
                if (file.renameTo(File(downloadFilePath))) {
                    //下载完成
                    CommonUtils.postDelayed(Runnable { if (callback != null) callback!!.onSuccess(File(downloadFilePath)) }, 0)
                }
                DelegatingLogger.v("CommonDownload", "File file.length() ${file.length()}")
            } finally {
                // IOExceptions raised here are only logged, so they never reach onRequestFailed.
                try {
                    inputStream.close()
                    response.body()!!.close()
                    outputStream.flush()
                    outputStream.close()
                } catch (e: IOException) {
                    DelegatingLogger.e("CommonDownload", "entity to bytes consumingContent error", e)
                }

            }

        } else { //失败，按请求失败处理
            DelegatingLogger.i("ContinueDownload", "status code = $statusCode")
            onRequestFailed(cdnIndex, updateEntity!!, ServerError("stauscode = " + statusCode))
        }

    }


    fun reportError(e: Exception) {
        // SocketException is checked first because it is a subclass of IOException. For example, a
        // socket reset maps to 506 and any other IOException maps to 504.
        val code = if (e is SocketException) 506 else if (e is IOException) 504 else 500
        ResultReport.reportDownloadError(code)

    }

    companion object

}
