/*
 * Starts file downloads through an IFileTransferService and sends each transfer's events to every
 * registered listener. startDownload records the url in downloadingUrls and adds the caller's
 * listener. Each url's DownloadCallback removes that url on cancel, completion or failure, so a
 * url never has two transfers at once. Listeners are shared by all downloads and stay registered
 * until removeListener is called.
 */
package com.duowan.momentmodule.util

import tv.athena.core.axis.AxisCenter
import tv.athena.filetransfer.api.DownloadInfo
import tv.athena.filetransfer.api.IFileTransferCallback
import tv.athena.filetransfer.api.IFileTransferService
import java.io.File

object FileDownloadManager {

    /**
     * Looked up from AxisCenter once, when the object initializes. It may be null, in which case
     * the safe call skips downloadFile.
     */
    private val fileTransferService: IFileTransferService? = AxisCenter.getService(IFileTransferService::class.java)
    /**
     * Every add, remove and dispatch synchronizes on this list.
     */
    private val listeners = arrayListOf<FileDownloadListener>()
    /**
     * Each in-flight url maps to itself; only whether the key is present matters.
     */
    val downloadingUrls = HashMap<String, String>()


    interface FileDownloadListener {
        fun onCancel()
        fun onComplete(jsonStr: String)
        fun onFailure(errorInfo: String)
        fun onProgressChange(progress: Int)
    }

    fun addListener(listener: FileDownloadListener?) {
        listener?.run {
            synchronized(listeners) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: FileDownloadListener?) {
        listener?.run {
            synchronized(listeners) {
                listeners.remove(listener)
            }
        }
    }

    fun isDownloading(url: String?): Boolean {
        return url?.run {
            downloadingUrls.containsKey(url)
        } ?: false
    }

    fun startDownload(url: String?, saveDir: File, saveName: String, listener: FileDownloadListener?): DownloadStatus {
        url?.run {
            // A url that is already in flight returns DOWNLOADING before the listener is added.
            if (downloadingUrls.containsKey(url)) {
                return DownloadStatus.DOWNLOADING
            }

            // A missing save directory, or a path that is not a directory, gives PARAM_ERROR, as
            // does a null url.
            if (!saveDir.exists() || !saveDir.isDirectory) {
                return DownloadStatus.PARAM_ERROR
            }
            addListener(listener)
            // The url is marked before downloadFile is called, so a callback that fires during
            // that call finds the entry to remove.
            downloadingUrls[url] = url
            fileTransferService?.downloadFile(
                    DownloadInfo(url, saveDir.absolutePath, saveName, true),
                    DownloadCallback(url))
            return DownloadStatus.START_DOWNLOAD
        }
        return DownloadStatus.PARAM_ERROR
    }

    class DownloadCallback(private val url: String) : IFileTransferCallback {

        override fun onCanceled() {
            downloadingUrls.remove(url)
            synchronized(listeners) {
                listeners.forEach {
                    it.onCancel()
                }
            }
        }

        override fun onComplete(jsonString: String) {
            downloadingUrls.remove(url)
            synchronized(listeners) {
                // Iterating over a copy lets a listener remove itself inside onComplete without a
                // ConcurrentModificationException.
                listeners.toList().forEach {
                    it.onComplete(jsonString)
                }
            }
        }

        override fun onFailure(errorInfo: String) {
            downloadingUrls.remove(url)
            synchronized(listeners) {
                listeners.forEach {
                    it.onFailure(errorInfo)
                }
            }
        }

        override fun onPaused() {

        }

        /**
         * Progress events leave downloadingUrls unchanged, and onPaused does nothing, so a paused
         * url stays marked as downloading.
         */
        override fun onProgressChange(progress: Int) {
            synchronized(listeners) {
                listeners.forEach {
                    it.onProgressChange(progress)
                }
            }
        }
    }

    enum class DownloadStatus {
        START_DOWNLOAD, // 开始下载
        DOWNLOADING,    // 下载中
        PARAM_ERROR;    // 参数有误
    }

}
