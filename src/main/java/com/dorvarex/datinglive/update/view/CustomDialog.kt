/*
 * Shows the update prompt, the download progress and the no-update notice in one dialog fragment,
 * driven from outside through setters and download callbacks. Callers set the entity, helper and
 * type before show, and for a silent download they also set the finished file. onViewCreated reads
 * these to choose between the update layout and the no-update layout. The update button either
 * starts a download through the helper or installs a file that is already downloaded. Later calls
 * to showDownloading, updateProgress and onDownloadCompleted change the same inflated view. The
 * class's own dismissals all go through dismissSafely.
 */
package com.dorvarex.datinglive.update.view

import android.app.DialogFragment
import android.app.FragmentManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.listener.IUpdateHelper
import com.duowan.appupdatelib.util.InstallUtils
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.update.R
import com.dorvarex.datinglive.update.UpdateService
import java.io.File

class CustomDialog : DialogFragment() {

    private var updateEntity: UpdateEntity? = null
    private var updateFile: File? = null
    private var updateHelper: IUpdateHelper? = null
    /**
     * Defaults to AUTO and is only read in onViewCreated, so it must be set before the view is
     * created to take effect.
     */
    private var updateType = UpdateService.UpdateType.AUTO.value

    fun onDownloadCompleted(file: File, updateEntity: UpdateEntity) {
        DatingLogger.info("CustomDialog", "update onCompleted")
        // Cancelable again after showDownloading locked it. A silent download keeps the dialog
        // open, so the user can then close it.
        isCancelable = true
        installApk(updateEntity, file)
        if (!updateEntity.isSilentDownload)
            dismissSafely()
    }

    private fun installApk(updateEntity: UpdateEntity, file: File) {
        try {
            // The dialog is dismissed from beforeInstall, just before installation starts. Any
            // throwable from the install call is printed rather than passed to the caller.
            InstallUtils.installApk(updateEntity, file, object : IUpdateHelper.InstallCallback {
                override fun beforeInstall() {
                    dismissSafely()
                }
            })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun onUpdateError(throwable: Throwable) {
        dismissSafely()
    }

    fun updateProgress(current: Long, total: Long) {
        // Percent comes from a double division, e.g. 512 of 2048 gives 0.25 * 100 = 25. A total of
        // 0 does not throw, because the division is floating point.
        view?.findViewById<UpdateProgressBar>(R.id.update_bar)?.setProgress((current * 1.0 / total * 100).toInt())
    }

    fun showDownloading() {
        // Locks the dialog while downloading, and onDownloadCompleted unlocks it. Views are looked
        // up with safe calls, so calls made before the view exists do nothing.
        isCancelable = false
        view?.findViewById<TextView>(R.id.btn_update)?.visibility = View.GONE
        view?.findViewById<UpdateProgressBar>(R.id.update_bar)?.visibility = View.VISIBLE
    }

    fun setUpdateEntity(updateEntity: UpdateEntity?) {
        this.updateEntity = updateEntity
    }

    fun getUpdateEntity(): UpdateEntity? = this.updateEntity

    fun setUpdateHelper(updateHelper: IUpdateHelper?) {
        this.updateHelper = updateHelper
    }

    fun setUpdateFile(file: File?) {
        this.updateFile = file
    }

    fun getUpdateFile(): File? = this.updateFile

    fun setUpdateType(updateType: Int) {
        this.updateType = updateType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background means only the inflated layout is drawn.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.update_fragment_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any type other than NO_UPDARE shows the update button and the entity description.
        if(updateType != UpdateService.UpdateType.NO_UPDARE.value) {
            var btnUpdate = view.findViewById<TextView>(R.id.btn_update)
            btnUpdate.visibility = View.VISIBLE
            var tvUpdateInfo = view.findViewById<TextView>(R.id.tv_update_info)
            tvUpdateInfo.setText(updateEntity?.des)
            // Either a FORCE type or a forced entity blocks dismissal by back press or outside
            // touch.
            if (updateType == UpdateService.UpdateType.FORCE.value || (updateEntity?.getIsForce() == true)) {
                this.isCancelable = false
            }
            var isSilent: Boolean = false
            if(updateType == UpdateService.UpdateType.SELIENT.value) {
                isSilent = true
            }
            btnUpdate.setOnClickListener {
                // If the entity is a silent download and the file is already set, the button
                // installs that file directly. Without a file, or for a normal download, the
                // helper downloads first. updateEntity must be set before the click, because both
                // paths force-unwrap it.
                if (updateEntity?.isSilentDownload == true) {
                    var file = getUpdateFile()
                    if(file == null) {
                        startDownload(isSilent)
                    } else {
                        installApk(updateEntity!!, file)
                    }
                } else {
                    startDownload(isSilent)
                }
            }
        } else {
            view.findViewById<TextView>(R.id.btn_update).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_update_info).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_no_update_title).visibility = View.VISIBLE
        }
        // Fires for both layouts, and UpdateDialogManager uses it to close its loading dialog.
        showUpdateListener?.onShowed()
    }

    private fun startDownload(isSilentInstall: Boolean) {
        // Passes the silent flag from onViewCreated, which is true only for the SELIENT type.
        updateHelper?.startDownload(updateEntity!!, isSilentInstall, object : IUpdateHelper.InstallCallback {
            override fun beforeInstall() {
                dismissSafely()
            }
        })
    }

    private fun dismissSafely() {
        dismissAllowingStateLoss()
    }


    interface ShowUpdateListener {
        fun onShowed()
    }

    /**
     * Cleared only in dismiss(). dismissSafely goes through dismissAllowingStateLoss and leaves it
     * set.
     */
    private var showUpdateListener: ShowUpdateListener? = null

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            // Set DialogFragment's private shown-state flags as the standard show() would
            (Class.forName("android.app.DialogFragment")).also {
                it.getDeclaredField("mDismissed").apply {
                    isAccessible = true
                    set(this@CustomDialog, false)
                }
                it.getDeclaredField("mShownByMe").apply {
                    isAccessible = true
                    set(this@CustomDialog, true)
                }
            }

            // An earlier fragment under the same tag is removed in its own commit before this
            // instance is added. Any throwable in this block, including one from reflection, is
            // printed, and the dialog is then not added.
            val exist = manager?.findFragmentByTag(tag)
            val trans = manager?.beginTransaction()
            if (exist != null) {
                trans?.remove(exist)
                trans?.commitAllowingStateLoss()
            }
            manager?.beginTransaction()?.apply {
                add(this@CustomDialog, tag)
                commitAllowingStateLoss()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setShowUpdateListener(showUpdateListener: ShowUpdateListener) {
        this.showUpdateListener = showUpdateListener
    }

    override fun dismiss() {
        showUpdateListener = null
        super.dismiss()
    }
}
