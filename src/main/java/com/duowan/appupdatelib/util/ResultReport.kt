package com.duowan.appupdatelib.util

import com.duowan.appupdatelib.UpdateManager
import com.duowan.appupdatelib.logs.DelegatingLogger

/**
 * Reports how an update went (installed, download errors, dialog choices). The statistics server
 * is not part of the app, so each report goes to the library's log.
 */
object ResultReport {
    private const val TAG = "ResultReport"

    /** the offered version now runs: it was installed */
    fun report(manager: UpdateManager) {
        // The rule id is the one saved by UpdatePref.saveUpdateEntity, or 0 if none was saved.
        DelegatingLogger.i(TAG, "installed ${manager.sourceVersion} rule ${UpdatePref.getInstance().ruleId}")
    }

    /**
     * The code is logged as given.
     */
    fun reportDownloadError(code: Int) = DelegatingLogger.w(TAG, "download error $code")

    fun reportInstallError() = DelegatingLogger.w(TAG, "install error")

    fun reportDownloadNow() = DelegatingLogger.i(TAG, "download now")

    fun reportDownloadLastTime() = DelegatingLogger.i(TAG, "download later")

    fun reportPopDialog() = DelegatingLogger.i(TAG, "dialog shown")
}
