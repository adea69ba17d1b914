/*
 * Wires the update library and runs one automatic update check. init sets the library's debug flag
 * from setTest, so setTest must come first, and sets the source version. It then watches activity
 * resumes. The first resumed activity that the home service reports as the home screen triggers
 * checkForUpdate, and the checked flag stops later resumes from checking again. The check builds
 * an update request whose dialog also listens to the download.
 */
package com.dorvarex.datinglive.update

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dorvarex.datinglive.home.IHomeService
import com.dorvarex.datinglive.update.view.UpdateDialogManager
import com.duowan.appupdatelib.UpdateManager
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisCenter
import com.dorvarex.datinglive.framework.common.AppConfig2

/**
 * Checks for a newer version once the home screen first shows, and offers it in the update dialog.
 */
@ServiceRegister(serviceInterface = IUpdateService::class)
class UpdateService : IUpdateService {

    /** The kind of update dialog shown. */
    enum class UpdateType(val value: Int) {
        AUTO(0), FORCE(1), NO_UPDARE(2), SELIENT(3)
    }

    private var test = false
    private var checked = false

    override fun setTest(test: Boolean) {
        this.test = test
    }

    override fun init() {
        // Without an Application context there is nothing to register the callbacks on, so init
        // returns without doing anything.
        val app = AppConfig2.getAppContext() as? Application ?: return
        UpdateManager.setDebug(test).setSourceVersion(AppConfig2.versionName)
        UpdateManager.init(app)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Because of the safe call, a missing home service counts as not home, so no check
                // runs.
                if (!checked && AxisCenter.getService(IHomeService::class.java)?.isHomeActivity(activity) == true) {
                    checked = true
                    checkForUpdate(activity)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** An automatic check: a newer version shows the update dialog over the activity. */
    fun checkForUpdate(activity: Activity) {
        // One UpdateDialogManager is both the update dialog and the downloader listener, so the
        // dialog it shows also gets the download events.
        val dialog = UpdateDialogManager(activity.fragmentManager)
        UpdateManager.newBuilder(activity)
            .setUpdateDialog(dialog)
            .setDownloaderListener(dialog)
            .build()
            .checkForUpdate(UpdateType.AUTO.value)
    }
}
