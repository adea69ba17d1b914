/*
 * Implements the update library's dialog callbacks and download-listener callbacks by forwarding
 * them to one CustomDialog created at construction. That instance is reconfigured with entity,
 * helper and type before each show, always under the same tag. Download start, progress,
 * completion and error all reach the same dialog. A finished silent download with a description
 * reopens the dialog in SELIENT mode with the file, so the user can install. A separate loading
 * dialog may be shown first, and the update dialog's onShowed callback dismisses and forgets it.
 */
package com.dorvarex.datinglive.update.view

import android.app.Activity
import android.app.FragmentManager
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.listener.IFileDownloadLisnter
import com.duowan.appupdatelib.listener.IUpdateDialog
import com.duowan.appupdatelib.listener.IUpdateHelper
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.update.R
import com.dorvarex.datinglive.update.UpdateService
import java.io.File

/**
 * Bridges the update library's dialog and download callbacks to one reused CustomDialog and an
 * optional loading dialog.
 */
class UpdateDialogManager(private val fragmentManager: FragmentManager): IUpdateDialog, IFileDownloadLisnter {

    private var updateDialog: CustomDialog? = null
    private var loadingDialog: LoadingDialog2? = null
    private var activity: Activity? = null

    init {
        updateDialog = CustomDialog()
        // A loading dialog opened with showLoading lasts until the update dialog's view is
        // created.
        updateDialog?.setShowUpdateListener(object : CustomDialog.ShowUpdateListener {
            override fun onShowed() {
                dismissLoading()
            }
        })
        activity = activity
    }

    override fun onStart() = showDownloading()

    override fun onProgress(progress: Long, total: Long) = updateProgress(progress, total)

    override fun onCompleted(file: File, updateInfo: UpdateEntity) = onUpdateCompleted(file, updateInfo)

    override fun onError(e: Throwable) = onUpdateError(e)

    override fun showIsDownloading(updateHelper: IUpdateHelper) {
        ToastHelper.showResText(R.string.update_is_downloading)
    }

    override fun fileExsitsPrompt(updateInfo: UpdateEntity, file: File) {
    }

    fun onUpdateCompleted(file: File, updateEntity: UpdateEntity) {
        // An empty description falls through to the normal path, which installs at once instead of
        // prompting.
        if (updateEntity.isSilentDownload && updateEntity.des.isNotEmpty()) {
            showSilentUpdate(file, updateEntity)
        } else {
            updateDialog?.onDownloadCompleted(file, updateEntity)
        }
    }

    fun onUpdateError(throwable: Throwable) {
        updateDialog?.onUpdateError(throwable)
    }

    fun updateProgress(current: Long, total: Long) {
        updateDialog?.updateProgress(current, total)
    }

    fun showDownloading() {
        updateDialog?.showDownloading()
    }

    fun showLoading() {
        // Each call creates a new LoadingDialog2 and stores it so dismissLoading can close it.
        loadingDialog = LoadingDialog2()
        loadingDialog?.show(fragmentManager, "loading")
        loadingDialog?.showLoadingView()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun hideLoading() {
        // Only empties the loading view; the dialog itself stays until dismissLoading runs from
        // onShowed.
        loadingDialog?.hideLoadingView()
    }

    override fun showAutoUpdateDialog(updateInfo: UpdateEntity, updateHelper: IUpdateHelper) {
        (updateDialog ?: CustomDialog()).also {
            it.setUpdateEntity(updateInfo)
            it.setUpdateHelper(updateHelper)
            it.setUpdateType(UpdateService.UpdateType.AUTO.value)
            it.show(fragmentManager, "CustomUpdateDialog")
        }
    }

    override fun showForceDialog(updateInfo: UpdateEntity, updateHelper: IUpdateHelper) {
        (updateDialog ?: CustomDialog()).also {
            it.setUpdateEntity(updateInfo)
            it.setUpdateHelper(updateHelper)
            it.setUpdateType(UpdateService.UpdateType.FORCE.value)
            it.show(fragmentManager, "CustomUpdateDialog")
        }
    }

    override fun showNoUpdateDialog(updateHelper: IUpdateHelper) {
        (updateDialog ?: CustomDialog()).also {
            // The entity stays as an earlier call set it, because the NO_UPDARE layout does not
            // read it.
            it.setUpdateHelper(updateHelper)
            it.setUpdateType(UpdateService.UpdateType.NO_UPDARE.value)
            it.show(fragmentManager, "CustomUpdateDialog")
        }
    }

    fun showSilentUpdate(file: File, updateInfo: UpdateEntity) {
        (updateDialog ?: CustomDialog()).also {
            it.setUpdateEntity(updateInfo)
            // No helper is set here, so the dialog keeps the one from the earlier show. Because
            // the entity is a silent download, the button installs the given file instead of
            // downloading.
            it.isCancelable = true
            it.setUpdateFile(file)
            it.setUpdateType(UpdateService.UpdateType.SELIENT.value)
            it.show(fragmentManager, "CustomUpdateDialog")
        }
    }

    /**
     * Uses the AUTO update type, the same as on first use.
     */
    override fun showManualUpdateDialog(updateInfo: UpdateEntity, updateHelper: IUpdateHelper) {
        (updateDialog ?: CustomDialog()).also {
            it.setUpdateEntity(updateInfo)
            it.setUpdateHelper(updateHelper)
            it.setUpdateType(UpdateService.UpdateType.AUTO.value)
            it.show(fragmentManager, "CustomUpdateDialog")
        }
    }
}
