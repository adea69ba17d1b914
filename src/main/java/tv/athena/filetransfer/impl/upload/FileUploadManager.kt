/*
 * Uploads multipart files through IHttpService, starting a new task only while fewer than three
 * requests are tracked. enqueue either starts a task or appends it to pendingTasks. Every success,
 * error or cancel passes through removeAndStartNext, which frees the URL's slot and sends the
 * oldest pending task back through enqueue. Progress, success and error reach the
 * IDownloadRequestCallback keyed by the upload URL. The requests map and pendingTasks are shared
 * by all these calls.
 */
package tv.athena.filetransfer.impl.upload

import java.io.File
import tv.athena.core.axis.AxisCenter
import tv.athena.filetransfer.api.UploadInfo
import tv.athena.filetransfer.impl.iface.FileTransferApi
import tv.athena.filetransfer.impl.iface.IDownloadRequestCallback
import tv.athena.filetransfer.impl.messaging.SuccessCodeChecker
import tv.athena.filetransfer.impl.model.FileTransferTask
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.MultipartBodyImpl
import tv.athena.http.api.callback.ICallback


class FileUploadManager(val callback: IDownloadRequestCallback) {

    companion object

    /*
     * 上传任务队列
     */
    private val pendingTasks = mutableListOf<FileTransferTask>()

    /*
     * 上传全局管理，方便可以随时可以取消请求
     */
    private val requests = mutableMapOf<String, IRequest<String>>()

    /**
     * 队列中请求个数达到最大值时，加入等待队列
     */
    fun enqueue(fileTransferTask: FileTransferTask): Boolean {
        // A task without uploadInfo returns false and is neither started nor queued.
        return fileTransferTask.uploadInfo?.let {
            // The task is queued once 3 requests are known; removeAndStartNext starts it later.
            if (requests.size >= 3) {
                pendingTasks.add(fileTransferTask)
            } else {
                startUpload(it)
            }
            true
        } ?: false
    }

    /**
     * 从请求队列移除，并且开启下一个请求
     */
    private fun removeAndStartNext(url: String) {
        requests.remove(url)
        if (pendingTasks.size > 0) {
            // The oldest waiting task goes through enqueue again; because a slot was just freed,
            // it normally starts at once.
            val task = pendingTasks.removeAt(0)
            enqueue(task)
        }
    }

    /**
     * 取消
     */
    fun cancel(url: String) {
        val request = requests[url]
        // onFailure ignores cancelled requests, so this call frees the slot and starts the next
        // task itself.
        request?.cancel()
        pendingTasks.removeAll { it.url == url }
        removeAndStartNext(url)
    }

    /**
     * 开始上传请求
     */
    private fun startUpload(uploadInfo: UploadInfo) {
        // Each part falls back to application/octet-stream and the form key "file" when its own
        // values are null.
        val files = uploadInfo.multipart
        val fils = files.map {
            //Content-Type
            val contentType = it.mContentType ?: "application/octet-stream"
            //name 表单key 用于服务端获取 文件的key
            val name = it.mName ?: "file"

            //新建 mRequestBody
            val body = MultipartBodyImpl(
                mimeType = contentType,
                name = name,
                fileName = it.mFileName,
                file = File(it.mFile)
            )
            body
        }.toList()

        //获取请求管理类
        val httpService = AxisCenter.getService(IHttpService::class.java) ?: return
        //创建请求实现
        val api = httpService.create(FileTransferApi::class.java) ?: return

        //调用IHttpService请求
        val request = api.uploadFile(
            url = uploadInfo.url,
            file = fils,
            map = uploadInfo.params ?: hashMapOf()
        ) ?: return

        request.addHeaders(uploadInfo.header ?: hashMapOf())

        //对外公布进度
        request.setProgressListener { total, current ->
            val percent = current * 100 / total
            callback.onProgress(uploadInfo.url, percent.toInt())
        }

        //加入到请求队列
        requests[uploadInfo.url] = request as IRequest<String>
        request.enqueue(object : ICallback<String?> {
            override fun onFailure(request: IRequest<String?>, e: Throwable?) {
                // A cancelled request is answered by cancel, not reported as a failure.
                if (request.isCanceled()) return
                callback.onError(uploadInfo.url, e?.message ?: "网络联接失败")
                removeAndStartNext(uploadInfo.url)
            }

            override fun onResponse(response: IResponse<out String?>) {
                if (!SuccessCodeChecker.isSuccessCode(response.statusCode)) {
                    // This branch also calls removeAndStartNext, so the next pending task is
                    // started here.
                    callback.onError(uploadInfo.url, "网络情况异常，http Status Code:${response.statusCode}")
                    removeAndStartNext(uploadInfo.url)
                } else {
                    // A null body is reported as success with a fallback message.
                    callback.onSuccess(uploadInfo.url, response.result as String? ?: "后返回数据为空")
                    removeAndStartNext(uploadInfo.url)
                }
            }
        })
    }

}
