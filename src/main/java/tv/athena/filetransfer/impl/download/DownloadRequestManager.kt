/*
 * Runs HTTP file downloads with at most three requests active, holding further tasks in a
 * first-in, first-out list until a running one ends. A fresh download streams the response body
 * into a ".tmp" file beside the target, renames it to the target path and reports success. A
 * resumable download instead requests a byte range starting at the temp file's current length and
 * appends to that file. Progress, success and errors go to the IDownloadRequestCallback given to
 * the constructor, keyed by URL. Each callback path that ends a request calls onTaskFinished,
 * which frees the slot and starts the next waiting task.
 */
package tv.athena.filetransfer.impl.download

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection

import tv.athena.core.axis.AxisCenter
import tv.athena.filetransfer.api.DownloadInfo
import tv.athena.filetransfer.impl.iface.FileTransferApi
import tv.athena.filetransfer.impl.iface.IDownloadRequestCallback
import tv.athena.filetransfer.impl.messaging.SuccessCodeChecker
import tv.athena.filetransfer.impl.model.FileTransferTask
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.callback.ICallback
import tv.athena.klog.api.KLog

class DownloadRequestManager(val callback: IDownloadRequestCallback) {

    companion object {
        private var TAG = "DownloadRequestManager"
    }

    /**
     * Tasks held back while three requests are active. onTaskFinished takes them from index 0, so
     * they start in arrival order, and cancel removes a task here so it never starts.
     */
    private val pendingTasks: MutableList<FileTransferTask> = mutableListOf()
    /**
     * Active requests keyed by URL; its size is the concurrency count checked in enqueue. A second
     * task with the same URL replaces the earlier entry.
     */
    private val requests: MutableMap<String, IRequest<InputStream>> = mutableMapOf()

    /**
     * Returns false only when the task has no downloadInfo; a task that is only queued still
     * returns true. isContinuing picks a fresh or a resumed download, and a null value throws at
     * the !! below.
     */
    fun enqueue(task: FileTransferTask):Boolean {
        val downloadinfo = task.downloadInfo
        if (downloadinfo != null) {
            // At most three requests run at once; further tasks wait until one finishes.
            if (requests.size >= 3) {
                pendingTasks.add(task)
            } else {
                KLog.info(TAG, "start task ====== ")
                if (!downloadinfo.isContinuing!!) {
                    KLog.info(TAG, "start download--------${task.downloadInfo?.isContinuing}")
                    startDownload(downloadinfo)
                } else {
                    startContinueDownload(downloadinfo)
                }
            }
            return true
        }
      return false
    }

    /**
     * Frees one slot and then starts at most one waiting task. For example, with three running and
     * two waiting, one finishing leaves two running, and the first waiting task brings the count
     * back to three.
     */
    private fun onTaskFinished(taskId: String) {
        requests.remove(taskId)
        if (pendingTasks.size > 0) {
            enqueue(pendingTasks.removeAt(0))
        }
    }

    /**
     * Returns true for any non-null task, even when it had no request or queue entry. A running
     * download sees the cancel only at its next chunk through isCanceled, then returns without
     * calling the callback.
     */
    fun cancel(task: FileTransferTask?): Boolean {
        if (task != null) {
            val request = requests[task.url]
            request?.cancel()
            requests.remove(task.url)
            pendingTasks.remove(task)
            return true
        }
        return false
    }

    /**
     * Builds the same "<filePath>/<fileName>.tmp" path as both download methods, so only the
     * partial file is removed and never the finished target.
     */
    fun deleteTempFile(filePath: String?, fileName: String?) {
        val targetPath = filePath + File.separator + fileName
        val tempFile = File("$targetPath${".tmp"}")
        if (tempFile.exists() && tempFile.isFile) {
            tempFile.delete()
        }
    }

    private fun startDownload(downloadInfo: DownloadInfo) {
        KLog.debug(TAG, "start download")
        val url = downloadInfo.url
        val filePath = downloadInfo.filePath
        val fileDir = File(filePath)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        val targetPath = filePath + File.separator + downloadInfo.fileName
        val tempFile = File("$targetPath${".tmp"}")
        // When no IHttpService is registered or the API yields no request, the method returns
        // without storing a request or calling the callback, so no report arrives for this task.
        val api = AxisCenter.getService(IHttpService::class.java)?.create(FileTransferApi::class.java)
        val request = api?.downloadFile(url) ?: return
        KLog.info(TAG, "-------> HeaderUrl:" + request.getUrl())
        request.enqueue(object : ICallback<InputStream> {

            override fun onResponse(response: IResponse<out InputStream>) {
                KLog.e("Download:", "code:" + response.statusCode)
                if (SuccessCodeChecker.isSuccessCode(response.statusCode)) {
                    val buffer = ByteArray(2048)
                    // With no content-length header, fileSize stays null and no progress is
                    // reported, but the body is still written.
                    val contentLength = response.getHeader("content-length")
                    val fileSize = contentLength?.toLong()
                    val inputStream = response.result
                    // Opening a FileOutputStream starts the temp file empty, so a fresh download
                    // discards bytes left by an earlier attempt.
                    val stream = BufferedOutputStream(FileOutputStream(tempFile))
                    var process = 0L
                    try {
                        var size = 0
                        // Loops until read returns -1. A null stream throws here and is reported
                        // through onError.
                        while (inputStream!!.read(buffer, 0, buffer.size).also { size = it } != -1) {
                            // Checked once per chunk after a read. The return runs the finally
                            // block, so both streams close, and the temp file keeps the bytes
                            // written so far.
                            if (request.isCanceled()) {
                                onTaskFinished(url)
                                return
                            }
                            stream.write(buffer, 0, size)
                            process += size
                            if (fileSize != null && fileSize != 0L) {
                                // Multiplying before dividing keeps integer precision: 5000 of
                                // 20000 bytes gives 500000 / 20000 = 25.
                                callback.onProgress(url, (process * 100 / fileSize).toInt())
                            }
                        }
                    } catch (error: Throwable) {
                        callback.onError(url, error.message ?: "")
                        onTaskFinished(url)
                        return
                    } finally {
                        inputStream?.close()
                        stream.close()
                    }
                    // Reached only after read returns -1. The success report carries the target
                    // path, not the temp path.
                    tempFile.renameTo(File(targetPath))
                    callback.onSuccess(url, targetPath)
                    onTaskFinished(url)
                } else {
                    // This branch frees the slot so pending tasks advance.
                    callback.onError(url, "网络情况异常，http Status Code:${response.statusCode}")
                    onTaskFinished(url)
                }
            }

            // Transport failures also free the slot; a fixed message is used when the exception
            // has no text.
            override fun onFailure(request: IRequest<InputStream>, e: Throwable?) {
                val errorText = e?.message ?: "网络联接失败！"
                callback.onError(url, errorText)
                onTaskFinished(url)
            }
        })
        // The request is stored after enqueue is called, under the URL that cancel and
        // onTaskFinished use.
        requests[url] = request
    }

    private fun startContinueDownload(downloadInfo: DownloadInfo) {
        KLog.debug(TAG, "start continue  download")
        val url = downloadInfo.url
        val filePath = downloadInfo.filePath
        val fileDir = File(filePath)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }

        // Bytes already on disk. This value is sent in the Range header and may be reset to 0 in
        // onResponse.
        var downloadLength = 0L
        val targetPath = filePath + File.separator + downloadInfo.fileName
        var tempFile = File("$targetPath${".tmp"}")
        if (tempFile.exists()) {
            downloadLength = tempFile.length()
            KLog.debug(TAG, "downloadLength:" + downloadLength)
        }

        KLog.info(TAG, "downlaod:$url")
        val api = AxisCenter.getService(IHttpService::class.java)?.create(FileTransferApi::class.java)
        // "bytes=N-" asks for everything from offset N; with no temp file N is 0 and the whole
        // file is requested.
        val request = api?.downloadContinueFile(url, "bytes=$downloadLength-") ?: return
        // Opened only in the else branch of the when below and closed in the finally block.
        var out: RandomAccessFile? = null
        request.enqueue(object : ICallback<InputStream> {

            override fun onResponse(response: IResponse<out InputStream>) {
                KLog.debug(TAG, "网络情况异常，http Status Code:${response.statusCode}")
                if (SuccessCodeChecker.isSuccessCode(response.statusCode)) {
                    // A response other than partial content carries the whole file, so it is
                    // written from the start.
                    if (response.statusCode != HttpURLConnection.HTTP_PARTIAL) {
                        downloadLength = 0L
                    }
                    // Remaining length plus the kept bytes. Example: 4000 bytes on disk and a 206
                    // reply with content-length 6000 give 10000; for a 200 reply the offset was
                    // reset, so totalSize equals content-length.
                    val totalSize = (response.getHeader("content-length")?.toLong() ?: 0L) + downloadLength
                    KLog.debug(TAG, "totalSize:" + totalSize)
                    // Zero means no prior bytes and no usable length, so the task ends as an error
                    // before any file is opened.
                    if (totalSize == 0L) {
                        callback.onError(url, "下载文件大小异常")
                        onTaskFinished(url)
                        return
                    }
                    when {
                        // A known length shows nothing remains to fetch, so the temp file is
                        // promoted directly.
                        response.getHeader("content-length") != null && totalSize == downloadLength -> {
                            tempFile.renameTo(File(targetPath))
                            callback.onSuccess(url, targetPath)
                            onTaskFinished(url)
                            return
                        }
                        totalSize < downloadLength -> {
                            tempFile.delete()
                            tempFile = File("$targetPath${".tmp"}")
                        }
                        else -> {
                            // "rwd" mode syncs content writes to the device. Seeking to the old
                            // length appends after the bytes kept on disk.
                            out = RandomAccessFile(tempFile, "rwd")
                            // After a 200 reply reset downloadLength to 0, setLength(0) empties
                            // the old temp file so the full body replaces it.
                            out?.setLength(downloadLength)
                            out?.seek(downloadLength)
                        }
                    }


                    val inputStream = response.result
                    val buffer = ByteArray(2048)
                    // Counts the kept bytes too, so progress resumes where it stopped: 4000 + 2048
                    // of 10000 gives 60.
                    var writeChar = downloadLength

                    try {
                        var nRead = 0
                        while (inputStream!!.read(buffer, 0, buffer.size).also { nRead = it } != -1) {
                            // A pause from FileTransferCenter arrives here as a cancel. Returning
                            // keeps the partial temp file, whose length becomes the next Range
                            // offset.
                            if (request.isCanceled()) {
                                onTaskFinished(url)
                                return
                            }
                            out?.write(buffer, 0, nRead)
                            writeChar += nRead
                            if (totalSize != 0L) {
                                KLog.debug(TAG, "progress:" + writeChar + "   totalSize:" + totalSize)
                                callback.onProgress(url, (writeChar * 100 / totalSize).toInt())
                            }
                        }
                    } catch (e: Throwable) {
                        callback.onError(url, e.message ?: "文件读写流异常！")
                        KLog.error(TAG, "", e)
                        onTaskFinished(url)
                        return
                    } finally {
                        if (inputStream != null) {
                            inputStream.close()
                        }
                        out?.close()
                    }
                    // Same promotion as a fresh download: rename to the target path, report that
                    // path and free the slot.
                    tempFile.renameTo(File(targetPath))
                    callback.onSuccess(url, targetPath)
                    onTaskFinished(url)
                } else {
                    // The slot is freed here as well.
                    callback.onError(url, "网络情况异常，http Status Code:${response.statusCode}")
                    onTaskFinished(url)
                }
            }

            // As in startDownload, a transport failure reports an error and frees the slot.
            override fun onFailure(request: IRequest<InputStream>, e: Throwable?) {
                val errorText = e?.message ?: "网络链接失败！"
                callback.onError(url, errorText)
                onTaskFinished(url)
            }


        })
        requests[url] = request
    }

}
