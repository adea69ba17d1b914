/*
 * Gathers device and process checks: a time throttle whose single timestamp is shared by all
 * callers, an SDK gate for background launches, a foreground test for this process, a manufacturer
 * test and a reflective app-op query about auto start. The throttle records the time only when it
 * lets a call through, so rejected calls do not extend the window.
 */
package com.dorvarex.datinglive.framework.util

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import com.dorvarex.datinglive.framework.log.DatingLogger

object DeviceCheckUtils {

    private var lastCheckTime = 0L

    private var intervalMillis = 300L

    fun shouldThrottle(): Boolean {
        return shouldThrottle(intervalMillis)
    }

    fun shouldThrottle(interval: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        // With the default 300 ms and calls at 1000, 1200 and 1300, the results are false, true
        // and false, because 1300 minus 1000 is not below 300.
        return if (currentTime - lastCheckTime < interval) {
            true
        } else {
            lastCheckTime = currentTime
            false
        }
    }

    /** From Android 10 on, a prompt or a screen cannot be started from the background. */
    fun needCheckForeground() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isAppForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        // A null process list counts as not in the foreground.
        return am.runningAppProcesses?.any {
            it.pid == Process.myPid() && it.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    fun isXiaomi() = Build.MANUFACTURER == "Xiaomi"

    /**
     * 获取检查是否开启挂后台可自启状态
     */
    fun isAutoStartAllowed(context: Context): Boolean {
        // 通过反射获取关于用户是否允许app被启动的相关信息
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val checkOpNoThrowMethod = ops.javaClass.getMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType ?: Int::class.java,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            val op_auto_start = 10021
            // Any failure to find or invoke the method, or a null result, is caught and logged,
            // and the method then returns false.
            val result = checkOpNoThrowMethod.invoke(ops, op_auto_start, Process.myUid(), context.packageName)
            return result as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            DatingLogger.error("CommonUtils", "not support", e)
        }

        return false
    }
}
