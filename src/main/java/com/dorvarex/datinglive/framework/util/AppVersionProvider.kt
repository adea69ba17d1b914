/*
 * Reads the app's version name and code from the package manager on the first getInstance call and
 * keeps them in one process-wide instance. Every static helper goes through getInstance, so all
 * later callers see the same VersionInfo.
 */
package com.dorvarex.datinglive.framework.util

import android.content.Context
import android.os.Build

/**
 * The app's version, read once from the package manager.
 */
class AppVersionProvider private constructor(val versionInfo: VersionInfo) {

    fun getVersionName(): String = versionInfo.versionName

    class VersionInfo(val versionName: String, val versionCode: Long) {
        /** The version name as the servers take it. */
        val version: String get() = versionName
        val clientVersion: String get() = versionName
    }

    companion object {
        @Volatile
        private var instance: AppVersionProvider? = null

        @JvmStatic
        fun getInstance(context: Context): AppVersionProvider = instance ?: synchronized(this) {
            instance ?: AppVersionProvider(readVersion(context)).also { instance = it }
        }

        @JvmStatic
        fun getVersionInfo(context: Context): VersionInfo = getInstance(context).versionInfo

        @JvmStatic
        fun getVersionName(context: Context): String = getInstance(context).getVersionName()

        @Suppress("DEPRECATION")
        private fun readVersion(context: Context): VersionInfo {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
            return VersionInfo(info.versionName ?: "", code)
        }
    }
}
