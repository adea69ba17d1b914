/*
 * Adapts IUpdateDownloader to DownloadService, using UpdateManager's context.
 */
package com.duowan.appupdatelib.defaultimp

import com.duowan.appupdatelib.UpdateManager
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.listener.IFileDownloadLisnter
import com.duowan.appupdatelib.listener.IUpdateDownloader

/** Downloads the apk under the DownloadService. */
class ServiceDownloader : IUpdateDownloader {
    /**
     * Kept so cancelDownload can reach the entity's network service; before any download it is
     * null, and cancelling then only stops the service.
     */
    private var updateEntity: UpdateEntity? = null

    override fun startDownload(downloadFilePath: String, updateInfo: UpdateEntity, downloadListener: IFileDownloadLisnter?) {
        updateEntity = updateInfo
        DownloadService.startDownload(UpdateManager.getContext(), downloadFilePath, updateInfo, downloadListener)
    }

    override fun completeDownload() {
        // Stops the service and clears DownloadService's flag.
        DownloadService.stop(UpdateManager.getContext())
    }

    override fun cancelDownload() {
        updateEntity?.getNetworkService()?.cancelDownload()
        completeDownload()
    }
}
