/*
 * Reads the installed package's version name and code, falling back to an empty name and code 0
 * when lookup fails.
 */
package tv.athena.util

import android.content.Context

/** The installed app's version. */
object VersionUtil {
    class VersionInfo(val versionName: String, val versionCode: Long) {
        override fun toString(): String = versionName
    }

    @JvmStatic
    fun getVersionInfo(context: Context): VersionInfo = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionCode is deprecated; its Int widens to Long.
        @Suppress("DEPRECATION")
        VersionInfo(info.versionName ?: "", info.versionCode.toLong())
    } catch (e: Exception) {
        VersionInfo("", 0)
    }
}
