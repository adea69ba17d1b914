/*
 * Reads this app's version name and code from the PackageManager through the application context.
 * A failed lookup leaves "" or 0. Also gives any object's Kotlin simple class name.
 */
package tv.athena.util.kotlin

import android.content.Context
import android.content.pm.PackageManager

fun Context.getVersionName(): String {
    var versionName = ""
    try {
        val pm = this.applicationContext.packageManager
        val packageInfo = pm.getPackageInfo(this.applicationContext.packageName, 0)
        if (packageInfo != null) {
            versionName = packageInfo.versionName
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    return versionName
}

fun Context.getVersionCode(): Int {
    var verCode = 0
    try {
        val pm = this.applicationContext.packageManager
        val packageInfo = pm.getPackageInfo(this.applicationContext.packageName, 0)
        packageInfo?.let {
            // This reads the int versionCode field, not a long version code.
            verCode = packageInfo.versionCode
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    return verCode
}

/**
 * Anonymous classes have no simple name, so they get "TAG".
 */
val <T : Any> T.simpleClassName: String
    get() = this::class.simpleName ?: "TAG"
