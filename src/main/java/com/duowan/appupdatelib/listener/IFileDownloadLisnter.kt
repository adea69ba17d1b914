/*
 * Download callbacks: start, progress out of total, finished file with its update info, or error.
 */
package com.duowan.appupdatelib.listener

import com.duowan.appupdatelib.bean.UpdateEntity
import java.io.File

interface IFileDownloadLisnter {
    fun onStart()
    fun onProgress(progress: Long, total: Long)
    fun onCompleted(file: File, updateInfo: UpdateEntity)
    fun onError(e: Throwable)
}
