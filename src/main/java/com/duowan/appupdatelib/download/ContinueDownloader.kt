/*
 * Downloads an update package over HTTP with resume support: data goes into a temporary file, and
 * a side config file records the byte count so an interrupted download can continue with a Range
 * request. start() first runs prepareFile(), which opens the target for random access and builds
 * the request for the current CDN entry, then enqueue(), which sends it asynchronously through
 * OkHttp. handleResponse() streams the body into the file, saves progress after every chunk and,
 * at the end, renames the temporary file to the final path. Errors go through handleError(), which
 * moves through the CDN entries via the retry policy until the retry budget is spent, then reports
 * an error code and notifies the listener.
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
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.RandomAccessFile
import java.net.SocketException
import java.util.concurrent.TimeUnit

/**
 * Keeps per-download state across callbacks and retries of the same instance: the open output
 * file, the current call, the CDN index and the retry counter.
 */
class ContinueDownloader(downloadFilePath: String, updateEntity: UpdateEntity,
                         downloadLisnter: DownloadService.ServiceDownloadCallback) : DownloadTask() {

    private var downloadFilePath: String = downloadFilePath
    private var updateEntity: UpdateEntity? = updateEntity
    private var downloadListener: DownloadService.ServiceDownloadCallback? = downloadLisnter
    private var tempFilePath: String
    private var configFilePath: String
    private var outputFile: RandomAccessFile? = null
    private var request: Request? = null
    private var call: Call? = null
    /**
     * Index into the entity's CDN list used by the next prepareFile; handleError advances it and
     * wraps it back to 0.
     */
    private var cdnIndex = 0
    private var retryCount = 0
    private val bufferSize = 8 * 1024
    private val tempSuffix = ".tmp"
    private val configSuffix = ".cfg"
    private val progressKey = "PROGRESS"
    private val contentRangeHeader = "Content-Range"
    private var progressConfig: DownloadContinueConfig?
    private val connectTimeout: Long = 10 * 1000
    private val readTimeout: Long = 30 * 1000
    private val writeTimeout: Long = 10 * 1000
    /**
     * Retry budget; init replaces it with UpdateManager.checkMode when that is positive, otherwise
     * with the CDN list size, so an entity with no CDN list gets zero retries.
     */
    private var cdnCount = -1

    private var retryPolicy: RetryPolicy = DefaultRetryPolicy()

    init {
        DelegatingLogger.v("ContinueDownload", "Download file path $downloadFilePath")
        tempFilePath = toTempPath(downloadFilePath)
        configFilePath = toConfigPath(downloadFilePath)

        // For example, checkMode 0 with three CDN URLs gives cdnCount 3, which allows three
        // retries before the error is reported.
        cdnCount = if (UpdateManager.checkMode > 0) {
            UpdateManager.checkMode
        } else {
            updateEntity.getCdnList()?.size ?: 0
        }

        progressConfig = DownloadContinueConfig(configFilePath)
    }

    private fun toTempPath(downloadPath: String): String {
        return downloadPath + tempSuffix
    }

    private fun toConfigPath(downloadPath: String): String {
        return downloadPath + configSuffix
    }

    fun getProgressKey(): String {
        return progressKey
    }

    /**
     * Persists the downloaded byte count before cancelling so the next prepareFile can resume from
     * it with a Range header.
     */
    override fun onCancel(downloadLength: Long) {
        DelegatingLogger.v("ContinueDownload", "OnCancel")
        //写入进度数据处理
        progressConfig?.put(getProgressKey(), "$downloadLength")
        progressConfig?.save()

        call?.cancel()
    }

    fun prepareFile() {
        val requestBuilder: Request.Builder = Request.Builder().url(updateEntity?.getCdnApkUrl(cdnIndex)
                ?: "")

        try {
            var apkFile = File(tempFilePath)
            // A surviving temp file means an earlier attempt wrote data; its saved progress, for
            // example 1000, becomes the header "bytes=1000-" so the server sends only the
            // remainder.
            if (apkFile.exists()) {
                if (progressConfig!!.exists()) {
                    progressConfig!!.load()
                    val progress = progressConfig!!.getInt(getProgressKey(), 0)
                    DelegatingLogger.v("ContinueDownload", "Last progress = $progress")
                    requestBuilder.header("Range", "bytes=$progress-")
                } else {
                    progressConfig!!.createFile()
                    progressConfig!!.put(getProgressKey(), "0")
                    progressConfig!!.save()
                }
            } else {
                //判断缓存文件是否已存在
                try {
                    // getApkFile may substitute the file object to write into; if it throws, code
                    // 503 is reported and the original path is kept.
                    FileUtils2.getApkFile(apkFile.path)?.let {
                        apkFile = it
                    }
                } catch (e: Exception) {
                    ResultReport.reportDownloadError(503)
                    DelegatingLogger.e("ContinueDownload", "Create download config error:$tempFilePath")
                }

                // A fresh download discards any stale config so its progress cannot point past the
                // new, empty file.
                if (progressConfig?.exists() == true) {
                    progressConfig!!.delete()
                }
                progressConfig!!.createFile()
                progressConfig!!.put(getProgressKey(), "0")
                progressConfig!!.save()
            }
            // Mode "rwd" makes each content write reach the device synchronously; any failure in
            // this block is only logged, outputFile then stays null, and the request is still
            // built.
            outputFile = RandomAccessFile(apkFile, "rwd")
        } catch (e: Exception) {
            DelegatingLogger.i("ContinueDownload", "Load config file error ${e.message}")
        }

        request = requestBuilder.build()
    }

    /**
     * Cancels any previous call first so that only one request writes into the shared file; each
     * attempt builds a new client with 10 s connect, 30 s read and 10 s write timeouts.
     */
    override fun enqueue(request: Request) {
        call?.cancel()
        val client = OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build()
        call = client.newCall(request)
        call!!.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A cancellation made through onCancel must not count as a failure or use up a
                // retry.
                if (call.isCanceled) return
                handleError(cdnIndex, updateEntity!!, e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Exceptions thrown while streaming, including the IOException rethrown after
                    // progress is saved, land here and take the same retry path as network
                    // failures.
                    handleResponse(response)
                } catch (e: Exception) {
                    if (call.isCanceled) return
                    handleError(cdnIndex, updateEntity!!, e)
                }
            }
        })
    }

    /**
     * prepareFile must run first because it is what sets request; the non-null assertion on the
     * next line depends on that order.
     */
    override fun start() {
        prepareFile()
        enqueue(request!!)
    }

    fun handleError(cdnIndex: Int, updateEntity: UpdateEntity, e: Exception) {
        // The retry policy receives the index that just failed, and only then does the counter
        // move on. With three CDN entries the indices go 0, 1, 2 and wrap to 0; once retryCount
        // reaches cdnCount, the next error is reported instead of retried.
        if (retryCount < cdnCount) {
            retryPolicy.retry(this, cdnIndex, updateEntity, e)
            this.cdnIndex++
            retryCount++

            if (this.cdnIndex >= (updateEntity.getCdnList()?.size ?: 0)) {
                this.cdnIndex = 0
            }
        } else {
            reportError(e)
            // The listener call is passed to CommonUtils.postDelayed with zero delay rather than
            // being invoked directly from the OkHttp callback.
            CommonUtils.postDelayed(Runnable {
                downloadListener?.onError(e)
            }, 0L)
        }
    }

    /**
     * Returns the saved byte progress rather than a retry count, and gives 0 unless both the temp
     * file and the config exist.
     */
    override fun getRetryCount(): Int {
        var progress = 0
        if (File(tempFilePath).exists()){
            if (progressConfig?.exists() == true){
                progress = progressConfig!!.getInt(getProgressKey(), 0)
            }
        }

        DelegatingLogger.i("ContinueDownload", "cur progress = $progress")

        return progress
    }

    fun handleResponse(response: Response) {
        val statusCode = response.code()
        // 2xx 包含206断点续传
        if (statusCode in 200..299) {
            CommonUtils.postDelayed(Runnable {
                downloadListener?.onStart()
            }, 0L)

            // parseRangeStart seeks only when it finds a Content-Range header, so a plain 200
            // reply yields 0. The file pointer is then reset here, and older bytes are overwritten
            // from the start.
            val seekLocation = parseRangeStart(response)
            if (seekLocation == 0) outputFile?.seek(0L)
            val buff = ByteArray(bufferSize)
            var downloadedLength = seekLocation.toLong() // 断点续传时，从本地进度继续
            val inputStream = response.body()!!.byteStream()

            //写入进度数据处理
            val writer: OutputStreamWriter? = progressConfig?.openWriter()

            try {
                val contentLength = response.body()!!.contentLength()
                // The content length covers only the bytes still to come, so the total adds the
                // resume offset: a start of 1000 plus 4000 remaining bytes gives 5000.
                val totalLength = seekLocation.toLong() + contentLength

                DelegatingLogger.i("ContinueDownload", "Download content length $totalLength")

                while (true) {
                    val read = inputStream.read(buff)
                    if (read == -1) {
                        break
                    }
                    outputFile?.write(buff, 0, read)
                    downloadedLength += read.toLong()

                    //写入进度数据处理
                    this.progressConfig?.put(getProgressKey(), "$downloadedLength")
                    // Progress is recorded only after each chunk has been written, so the saved
                    // count does not run ahead of the bytes already in the file.
                    this.progressConfig?.store(writer)

                    // Cancellation is checked between chunks; onCancel saves the current count and
                    // cancels the call.
                    if (call != null && call!!.isCanceled) {
                        DelegatingLogger.i("ContinueDownload", "Download cancel.")
                        onCancel(downloadedLength)
                    }

                    CommonUtils.postDelayed(Runnable {
                        downloadListener?.onProgress(downloadedLength, totalLength)
                    }, 0L)
                }

                DelegatingLogger.v("ContinueDownload", "File download completed")

                // The rename and the config deletion happen before the completeness checks, so a
                // short download still ends up at the final path with no progress record.
                val renameResult = File(tempFilePath).renameTo(File(downloadFilePath))
                DelegatingLogger.v("ContinueDownload", "File rename completed, result = $renameResult")

                if (this.progressConfig!!.delete()) {
                    DelegatingLogger.v("ContinueDownload", "Config File delete completed")
                } else {
                    DelegatingLogger.e("ContinueDownload", "Config File delete fail")
                }

                if (!renameResult) {
                    throw IOException("File rename fail")
                }
                // A zero content length skips the size check; otherwise, for example, 4500 bytes
                // received out of an expected 5000 raises ServerError.
                if (contentLength != 0L && downloadedLength < totalLength) {
                    throw ServerError("Download progress less than contentLength $downloadedLength/$contentLength")
                }
                CommonUtils.postDelayed(Runnable {
                    downloadListener?.onSuccess(File(downloadFilePath))
                }, 0L)

                outputFile?.close()

            } catch (e: IOException) {
                DelegatingLogger.i("ContinueDownload", "e.message = ${e.message}")
                //写入进度数据处理
                if (this.progressConfig!!.exists()) {
                    this.progressConfig!!.put(getProgressKey(), downloadedLength.toString())
                    this.progressConfig!!.save()
                }
                throw e
            } finally {
                // Errors while closing are only logged, so they do not replace the outcome of the
                // download itself.
                try {
                    writer?.flush()
                    writer?.close()
                    inputStream.close()
                    response.body()?.close()
                } catch (e: IOException) {
                    DelegatingLogger.e("ContinueDownload", "DownloadContinueNetwork steam close error", e)
                }
            }
        } else {
            DelegatingLogger.i("ContinueDownload", "status code = $statusCode")
            // A non-2xx status uses up a retry in the same way as a network failure.
            handleError(cdnIndex, updateEntity!!, ServerError("stauscode = $statusCode"))
        }
    }

    /**
     * Parses a header such as "bytes 1000-4999/5000": splitting on the space and then on the dash
     * gives 1000. The start must lie between 0 and the current file length, otherwise the
     * IOException ends this attempt; a number that fails to parse is logged and treated as 0.
     */
    fun parseRangeStart(response: Response): Int {
        var startLocation = 0
        if (response.header(contentRangeHeader) != null) {
            val contentRange = response.header(contentRangeHeader)!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (contentRange.size > 1 && contentRange[1].contains("-")) {
                val ranges = contentRange[1].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val seekStr = ranges[0]
                try {
                    startLocation = Integer.parseInt(seekStr)
                } catch (e: NumberFormatException) {
                    DelegatingLogger.e("ContinueDownload", "Range number parse error ${e.message}")
                }
                DelegatingLogger.v("ContinueDownload", "SeekLocation = $startLocation")
                val fileLength = outputFile?.length() ?: 0L
                if (startLocation < 0 || startLocation.toLong() > fileLength) {
                    throw IOException("Range start $startLocation out of file length $fileLength")
                }
                if (outputFile != null) outputFile?.seek(startLocation.toLong())
            }
        }
        return startLocation
    }

    /**
     * SocketException is checked before IOException because it is a subclass of it; it maps to
     * 506, other IOExceptions map to 504, and everything else maps to 500.
     */
    fun reportError(e: Exception) {

        val errCode = when (e) {
            is SocketException -> {
                506
            }
            is IOException -> {
                504
            }
            else -> {
                500
            }
        }
        ResultReport.reportDownloadError(errCode)
    }

    companion object
}
