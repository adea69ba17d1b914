/*
 * Collects device, build and account details into a map and hands it to the crash service before
 * starting that service. startCrashReporting builds the map from the application context, then
 * configures the ICrashService from AxisCenter with that map and the hdid, and only then calls
 * start. This order attaches the details before reporting begins.
 */
package com.dorvarex.datinglive.crash

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.util.DeviceUtils
import com.dorvarex.datinglive.framework.util.ProcessUtils
import com.dorvarex.datinglive.hiido.api.IHiido
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.crash.api.ICrashService
import java.util.Locale

object CrashInfoReporter {

    fun startCrashReporting(appId: String) {
        val extraInfo = buildExtraInfo(AppConfig2.appContext)
        // If the IHiido service or the hdid is missing, the GUid set below is an empty string,
        // while buildExtraInfo records "0" for the same case.
        val hdid = AxisCenter.getService(IHiido::class.java)?.getHdid()

        AxisCenter.getService(ICrashService::class.java)?.config()?.addExtInfo(extraInfo)?.setGUid(hdid
                ?: "")
        // Every ?. chain does nothing when AxisCenter returns no ICrashService.
        AxisCenter.getService(ICrashService::class.java)?.start(appId, "")
    }

    private fun buildExtraInfo(context: Context): Map<String, String> {
        var pInfo: PackageInfo? = null
        // If the lookup fails, pInfo stays null, so both version entries become empty strings and
        // the map is still built.
        try {
            pInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_PERMISSIONS
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val processName = ProcessUtils.getProcessName(context) ?: ""
        val hdid = AxisCenter.getService(IHiido::class.java)?.getHdid() ?: "0"
        val locale = Locale.getDefault()
        val values = hashMapOf<String, String>(
            "<br/>Locale" to locale.country,
            "<br/>ProcessName" to processName,
            "<br/>uid" to AuthModelHolder.getUid().toString(),
            "<br/>hdid" to hdid,
            "<br/>AndroidId" to DeviceUtils.getAndroidId(context),
            "<br/>DeviceSerial" to DeviceUtils.getSerial(),
            "<br/>VersionCode" to (pInfo?.versionCode?.toString() ?: ""),
            "<br/>VersionName" to (pInfo?.versionName?.toString() ?: ""),
            "<br/>AndroidVersionCode" to (Build.VERSION.SDK_INT.toString()),
            "<br/>IsDebug" to "${AppConfig2.isDebuggable}",
            "<br/>LiveVersion" to "1.5.108"
        )
        return values
    }

}
