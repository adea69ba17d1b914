/*
 * Coordinates file transfers by URL, sending downloads (type 2001) to DownloadRequestManager and
 * uploads (2002) to FileUploadManager. Their progress, completion and errors are relayed through
 * SendMessageClient as numeric message codes. taskMap holds one task per URL: adding a new URL
 * acquires a CPU wake lock, and deleteTask releases it when it removes the entry. Pausing a
 * resumable download cancels its request but keeps the task and its temp file, so continuing can
 * resubmit it through createTask and resume. Any other pause falls through to cancel.
 */
package tv.athena.filetransfer.impl.download

import tv.athena.filetransfer.impl.iface.IDownloadRequestCallback
import tv.athena.filetransfer.impl.iface.IFileTransferCenter
import tv.athena.filetransfer.impl.iface.IFileTransferProcessCallback
import tv.athena.filetransfer.impl.iface.SendMessageClient
import tv.athena.filetransfer.impl.model.FileTransferTask
import tv.athena.filetransfer.impl.upload.FileUploadManager
import tv.athena.klog.api.KLog

// Message codes: 1001 started, 1003 paused, 1004 canceled, 1005 progress, 1006 completed, 1007 failed.
// Task types: 2001 download, 2002 upload.
class FileTransferCenter(callBack: IFileTransferProcessCallback, listener: SendMessageClient) : IFileTransferCenter {


    private val progressCallback = callBack
    private val sendMessageClient = listener

    /**
     * Entries stay after success or error, because the callbacks do not remove them; only
     * deleteTask does, releasing the wake lock taken for that URL.
     */
    private val taskMap: MutableMap<String, FileTransferTask> = mutableMapOf()
    /**
     * Shared by both managers, which send progress, completion and errors under codes 1005, 1006
     * and 1007 with the URL as key.
     */
    private val downloadCallback = object : IDownloadRequestCallback {

        override fun onProgress(url: String, progress: Int) {
            dispatchMessage(url, 1005, progress)
        }

        override fun onError(url: String, error: String) {
            dispatchMessage(url, 1007, error)
        }

        override fun onSuccess(url: String, response: String) {
            dispatchMessage(url, 1006, response)
        }

    }
    private val downloadManager = DownloadRequestManager(downloadCallback)
    private val uploadManager = FileUploadManager(downloadCallback)

    /**
     * The wake lock is taken only for a URL not yet in the map, so continuing an existing task
     * does not take a second one. Message 1001 carries the enqueue result, which is false for an
     * unknown type or missing downloadInfo.
     */
    override fun createTask(task: FileTransferTask) {
        KLog.debug("FileTransferCenter", "createTask ....")
        if (taskMap[task.url] == null) {
            progressCallback.acquireCpuWakeLock()
            taskMap[task.url] = task
        }
        val isStart = when {
            task.type == 2001 -> {
                KLog.debug("FileTransferCenter", "download  start ....")
                downloadManager.enqueue(task)
            }
            task.type == 2002 -> {
                uploadManager.enqueue(task)
            }
            else -> {
                false
            }
        }
        dispatchMessage(task.url, 1001, isStart)

    }

    /**
     * Releases one wake lock per removed entry, pairing with createTask. isDeleteFile removes only
     * the ".tmp" partial file.
     */
    override fun deleteTask(url: String, isDeleteFile: Boolean) {
        if (taskMap[url] != null) {
            progressCallback.releaseCpuWakeLock()
            if (isDeleteFile) {
                val filePath = taskMap[url]?.downloadInfo?.filePath
                val fileName = taskMap[url]?.downloadInfo?.fileName
                downloadManager.deleteTempFile(filePath, fileName)
            }
            taskMap.remove(url)
        }

    }

    /**
     * A canceled download also loses its temp file and map entry. Message 1004 reports false when
     * the URL is unknown.
     */
    override fun cancelTask(url: String) {
        val task = taskMap[url]
        val isCancel = when {
            task != null && task.type == 2001 -> {
                val result = downloadManager.cancel(task)
                deleteTask(task.url, true)
                result
            }
            task != null && task.type == 2002 -> {
                // A canceled upload leaves taskMap and releases the wake lock.
                uploadManager.cancel(url)
                deleteTask(task.url, false)
                true
            }
            else -> {
                false
            }
        }
        dispatchMessage(url, 1004, isCancel)

    }

    /**
     * Status 1003 is set and the task stays in taskMap with its temp file, so continuing can
     * resume from the saved bytes.
     */
    override fun pauseTask(url: String) {
        val task = taskMap[url]
        if (task != null && task.type == 2001 && task.downloadInfo?.isContinuing == true) {
            KLog.debug("FileTransferCenter", "暂停任务")
            val isPause = downloadManager.cancel(task)
            task.status = 1003
            dispatchMessage(url, 1003, isPause)
        } else {
            KLog.debug("FileTransferCenter", "上传或者不支持断点续传任务只能取消")
            cancelTask(url)
        }
    }

    /**
     * An unknown URL gets an error message 1007 and nothing starts; otherwise the stored task is
     * resubmitted.
     */
    override fun continuing(url: String) {
        val task = taskMap[url]
        if (task == null) {
            dispatchMessage(url, 1007, "任务不存在,无法继续执行任务，请尝试开始任务。")
            return
        }
        createTask(task)
    }

    private fun dispatchMessage(url: String, code: Int, msg: Any) {
        sendMessageClient.sendMessage(url, code, msg)
    }

}
