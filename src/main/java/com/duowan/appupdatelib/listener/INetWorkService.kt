/*
 * Network contract for the updater. checkForUpdate hands the raw response text to Callback.
 * download fetches an UpdateEntity's file to a target path and reports through
 * DownloadService.ServiceDownloadCallback, and cancelDownload stops it.
 */
package com.duowan.appupdatelib.listener

import com.duowan.appupdatelib.bean.RequestEntity
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.defaultimp.DownloadService
import java.io.File

interface INetWorkService {

    fun checkForUpdate(url: String, params: RequestEntity, callBack: Callback)

    fun download(uri: UpdateEntity, targetPath: String, callback: DownloadService.ServiceDownloadCallback)

    fun cancelDownload()

    interface Callback {
        fun onSuccess(result: String)

        fun onError(e: Throwable)
    }

    interface DownloadCallback {
        fun onStart()

        fun onProgress(curr: Long, total: Long)

        fun onSuccess(file: File)

        fun onError(e: Throwable)

    }
}
