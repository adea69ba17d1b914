/*
 * Starts a download to a path with an optional listener, then completes or cancels it.
 */
package com.duowan.appupdatelib.listener

import com.duowan.appupdatelib.bean.UpdateEntity

interface IUpdateDownloader {
    fun startDownload(downloadFilePath: String, updateInfo: UpdateEntity, downloadListener: IFileDownloadLisnter?)
    fun completeDownload()
    fun cancelDownload()
}
