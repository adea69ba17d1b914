/*
 * Turns file-transfer requests into Bundles and sends them through ClientMessageManager, keyed by
 * url. A callback is registered for the url before the request is sent; if the url already has
 * one, the request is refused and the caller is told at once. init binds the service the messages
 * go to, so it must run before any request, and unInit unbinds it. Batch downloads share one
 * MultipleFileTransferTracker, which each file feeds through its own SingleFileCallback.
 */
package tv.athena.filetransfer.impl

import android.os.Bundle
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisLifecycle
import tv.athena.filetransfer.api.DownloadInfo
import tv.athena.filetransfer.api.IFileTransferCallback
import tv.athena.filetransfer.api.IFileTransferService
import tv.athena.filetransfer.api.IMultipleFileTransferCallback
import tv.athena.filetransfer.api.UploadInfo
import tv.athena.filetransfer.impl.batch.MultipleFileTransferTracker
import tv.athena.filetransfer.impl.messaging.ClientMessageManager
import tv.athena.klog.api.KLog

/**
 * IFileTransferService 实现类
 */

@ServiceRegister(serviceInterface = IFileTransferService::class)
class FileTransferServiceImpl : AxisLifecycle, IFileTransferService {

    companion object {}

    override fun init() {
        KLog.info("DownloadService", "--------------------FileTransferService init --------------")
        ClientMessageManager.bindService()
    }

    override fun unInit() {
        ClientMessageManager.unbindService()
    }

    /**
     * A given callback is stored with putCallback rather than registerCallback, so there is no
     * duplicate check here, and the 1008 request is sent even when callback is null.
     */
    override fun continuing(url: String, callback: IFileTransferCallback?) {
        callback?.let {
            ClientMessageManager.putCallback(url, callback)
        }
        val bundle = Bundle().apply {
            putInt("status", 1008)
            putString("url", url)
        }

        ClientMessageManager.sendBundle(bundle, 1008)
    }

    /**
     * Sends only the url with code 1004; no callback is registered or removed here.
     */
    override fun cancel(url: String) {
        val bundle = Bundle().apply {
            putInt("status", 1004)
            putString("url", url)
        }

        ClientMessageManager.sendBundle(bundle, 1004)
    }

    override fun pause(url: String) {
        val bundle = Bundle().apply {
            putInt("status", 1003)
            putString("url", url)
        }

        ClientMessageManager.sendBundle(bundle, 1003)
    }

    override fun downloadFile(downloadInfo: DownloadInfo, callback: IFileTransferCallback) {
        // If registerCallback returns false, this url already has a callback, so nothing is sent
        // and the caller gets onFailure instead.
        if (ClientMessageManager.registerCallback(downloadInfo.url, callback)) {
            val bundle = Bundle().apply {
                putParcelable("download_info", downloadInfo)
            }
            ClientMessageManager.sendBundle(bundle, 2001)
        } else {
            callback.onFailure("任务以存在队列中，请勿重复执行任务。")
            KLog.error("DownloadService", "任务以存在队列中，请耐心等候。")
        }
    }

    override fun uploadFile(uploadInfo: UploadInfo, callback: IFileTransferCallback) {
        KLog.debug("DownloadService", "接收上传任务")
        // Follows the same duplicate-url rule as downloadFile; the whole UploadInfo is sent as a
        // Parcelable under code 2002.
        if (ClientMessageManager.registerCallback(uploadInfo.url, callback)) {
            val bundle = Bundle().apply {
                putParcelable("upload_info", uploadInfo)
            }

            ClientMessageManager.sendBundle(bundle, 2002)
        } else {
            callback.onFailure("任务以存在队列中，请勿重复执行任务。")
            KLog.error("DownloadService", "任务以存在队列中，请耐心等候。")
        }
    }

    override fun downloadMultipleFiles(
        downloadInfoList: List<DownloadInfo>,
        callback: IMultipleFileTransferCallback
    ) {
        // Every file in the list shares one tracker, but each file is registered on its own, so a
        // duplicate url fails only that entry through onSingleFail and the other files still
        // start.
        val tracker = MultipleFileTransferTracker(downloadInfoList, callback)
        downloadInfoList.forEach { downloadInfo ->
            if (ClientMessageManager.registerCallback(
                    downloadInfo.url,
                    SingleFileCallback(downloadInfo, tracker, callback)
                )
            ) {
                val bundle = Bundle().apply {
                    putParcelable("download_info", downloadInfo)
                }
                ClientMessageManager.sendBundle(bundle, 2001)
            } else {
                // This failure goes straight to the batch callback and does not pass through the
                // tracker.
                callback.onSingleFail(downloadInfo.url, "任务以存在队列中，请勿重复执行任务。")
                KLog.error("DownloadService", "任务以存在队列中，请耐心等候。")
            }
        }
    }


    /**
     * Adapts single-file events to the shared tracker and tags each one with this file's url;
     * cancel and pause events are dropped.
     */
    private class SingleFileCallback(private val downloadInfo: DownloadInfo,
        private val tracker: MultipleFileTransferTracker,
        private val callback: IMultipleFileTransferCallback) : IFileTransferCallback {
        override fun onCanceled() {
        }

        override fun onComplete(jsonString: String) {
            tracker.completeFile(downloadInfo.url, jsonString)
        }

        override fun onFailure(errorInfo: String) {
            tracker.failFile(downloadInfo.url, errorInfo)
        }

        override fun onPaused() {
        }

        override fun onProgressChange(progress: Int) {
            tracker.updateProgress(downloadInfo.url, progress)
        }
    }
}
