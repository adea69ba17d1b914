/*
 * Provides the default prompts for the update flow. Each prompt is shown only if the helper's
 * context is a live Activity; in every case a log line is written. Showing a prompt reports status
 * 10. A download choice reports 8 and starts the download, and a decline reports 9. Auto-update
 * downloads pass true to startDownload, while manual ones use the one-argument form. The forced
 * path shows a non-cancelable progress dialog and starts downloading with no choice given. An
 * existing file is installed straight away without any prompt.
 */
package com.duowan.appupdatelib.defaultimp

import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.widget.Toast
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.listener.IUpdateDialog
import com.duowan.appupdatelib.listener.IUpdateHelper
import com.duowan.appupdatelib.logs.DelegatingLogger
import com.duowan.appupdatelib.util.InstallUtils
import com.duowan.appupdatelib.util.ResultReport
import java.io.File

class UpdateDialog : IUpdateDialog {

    companion object {
        private const val TAG = "DefaultUpdateRemind"
    }

    /**
     * Returns false for null or non-Activity contexts and for finishing Activities.
     * Activity.isDestroyed exists only from API 17, so it is checked only on those versions.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun isActivityAlive(context: Context?): Boolean {
        if (context == null || context !is Activity) {
            return false
        }
        val activity = context as Activity?
        if (activity!!.isFinishing) {
            DelegatingLogger.w(TAG, "activity is finishing")
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed) {
            DelegatingLogger.w(TAG, "activity is isDestroyed")
            return false
        }
        return true
    }
    
    override fun fileExsitsPrompt(updateInfo: UpdateEntity, file: File) {
        // Skips any dialog and installs the existing file directly.
        InstallUtils.installApk(updateInfo, file)
    }

    override fun showForceDialog(updateInfo: UpdateEntity, updateHelper: IUpdateHelper) {
        val context = updateHelper.getContext()
        if (isActivityAlive(context)) {
            // The last two arguments mean the progress is not indeterminate and the dialog cannot
            // be cancelled. The user cannot dismiss it while the download runs.
            ProgressDialog.show(context, "", "", false, false)
            // Status 10 is reported before the download starts. In the other prompts it is
            // reported only after the dialog is shown.
            reportStatus(10)
            updateHelper.startDownload(updateInfo)
        }
        DelegatingLogger.i(TAG, "showForceDialog: show ")
    }

    override fun showAutoUpdateDialog(updateInfo: UpdateEntity, updateHelper: IUpdateHelper) {
        val context = updateHelper.getContext()
        if (isActivityAlive(context)) {
            val builder = AlertDialog.Builder(context)

            builder.setMessage(updateInfo.des)
            // setCancelable(false) means back or an outside tap cannot close the dialog, so one of
            // the two buttons decides.
            builder.setCancelable(false)
            builder.setPositiveButton("", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    // The extra true argument is the only thing that separates this from the
                    // manual prompt's download call.
                    updateHelper.startDownload(updateInfo, true)
                    reportStatus(8)
                    DelegatingLogger.i(TAG, "showAutoUpdateDialog: download ")
                    di.dismiss()
                }
            })
            builder.setNegativeButton("", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    reportStatus(9)
                    di.dismiss()
                }
            })

            builder.create().show()
            reportStatus(10)
        }
        DelegatingLogger.i(TAG, "showAutoUpdateDialog: show ")
    }

    override fun showNoUpdateDialog(updateHelper: IUpdateHelper) {
        val context = updateHelper.getContext()
        if (isActivityAlive(context)) {
            val builder = AlertDialog.Builder(context)

            builder.setMessage("未检测到新版本")
            // Unlike the update prompts, this one can be cancelled. Closing it reports nothing
            // beyond the status 10 sent when it is shown.
            builder.setCancelable(true)
            builder.setPositiveButton("", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

            builder.create().show()

            reportStatus(10)
        }
        DelegatingLogger.i(TAG, "showNoUpdateDialog: show ")
    }

    override fun showManualUpdateDialog(updateInfo: UpdateEntity, updateHelper: IUpdateHelper) {
        val context = updateHelper.getContext()
        if (isActivityAlive(context)) {
            val builder = AlertDialog.Builder(context)

            builder.setMessage(updateInfo.des)
            builder.setCancelable(false)
            builder.setPositiveButton("", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    updateHelper.startDownload(updateInfo)
                    reportStatus(8)
                    DelegatingLogger.i(TAG, "showManualUpdateDialog: download ")
                    di.dismiss()
                }
            })
            builder.setNegativeButton("", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    reportStatus(9)
                    di.dismiss()
                }
            })

            builder.create().show()
            reportStatus(10)
        }
        DelegatingLogger.i(TAG, "showManualUpdateDialog: show ")
    }

    override fun showIsDownloading(updateHelper: IUpdateHelper) {
        val context = updateHelper.getContext()
        if (isActivityAlive(context)) {
            // Reports no status, unlike the dialogs.
            Toast.makeText(updateHelper.getContext(), "新版本正在下载", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Only 8, 9 and 10 map to a report; any other value does nothing.
     */
    fun reportStatus(dialogStatus: Int) {
        when (dialogStatus) {
            8 -> ResultReport.reportDownloadNow()
            9 -> ResultReport.reportDownloadLastTime()
            10 -> ResultReport.reportPopDialog()
        }
    }
}
