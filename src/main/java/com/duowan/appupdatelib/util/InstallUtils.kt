/*
 * Launches the system package installer for a downloaded APK. installApk first checks the file
 * with FileUtils2.isValidUpdateFile, and an invalid file gets no callback and no install attempt.
 * A valid file gets the optional beforeInstall callback, then startInstall builds the view intent
 * through createInstallIntent. The intent is started only if some activity can handle it, and a
 * failed start is reported through ResultReport.reportInstallError.
 */
package com.duowan.appupdatelib.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.duowan.appupdatelib.UpdateManager
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.listener.IUpdateHelper
import com.duowan.appupdatelib.logs.DelegatingLogger
import java.io.File

object InstallUtils {

    /**
     * 启动安装APK的活动
     *
     */
    fun startInstall(context: Context, appFile: File): Boolean {
        try {
            val intent = createInstallIntent(context, appFile)
            val activities = context.packageManager.queryIntentActivities(intent, 0)
            val size = activities.size
            // The installer starts only if some activity resolves the intent; otherwise, or on any
            // exception, the result is false.
            if (size > 0) {
                // From an Activity the request code 999 lets that activity receive the result.
                // Other contexts use a plain start, which the intent's FLAG_ACTIVITY_NEW_TASK
                // permits.
                if (context is Activity) {
                    context.startActivityForResult(intent, 999)
                } else {
                    context.startActivity(intent)
                }
                return true
            }
        } catch (e: Exception) {
            DelegatingLogger.i("InstallUtils", "使用系统的意图进行apk安装失败！exception = " + e.message)
        }
        return false
    }

    /**
     * 创建安装的意图
     *
     */
    fun createInstallIntent(context: Context, appFile: File): Intent? {
        var intent: Intent? = null
        try {
            intent = Intent(Intent.ACTION_VIEW)
            // Assigning flags replaces any earlier ones; the grant flags below are added on top.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // From Android N on, a FileProvider content URI with authority
            // <package>.updateFileProvider carries a read grant. If no provider with that
            // authority covers the file's folder, getUriForFile throws and null is returned. Older
            // versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                )
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        context, context.applicationContext.packageName + ".updateFileProvider",
                        appFile
                    ),
                    "application/vnd.android.package-archive"
                )
            } else {
                intent.setDataAndType(
                    Uri.fromFile(appFile),
                    "application/vnd.android.package-archive"
                )
            }
        } catch (e: Exception) {
            DelegatingLogger.i("InstallUtils", "获取安装的意图失败！ exception = " + e.message)
            return null
        }
        return intent
    }

    /**
     * 安装特定版本的Apk
     * @param updateEntity 升级信息
     */
    fun installApk(
        updateEntity: UpdateEntity, file: File, callback: IUpdateHelper.InstallCallback? = null
    ) {
        if (FileUtils2.isValidUpdateFile(updateEntity, file)) {
            callback?.beforeInstall()
            if (!startInstall(UpdateManager.getContext(), file)) {
                ResultReport.reportInstallError()
            }
        }
    }
}
