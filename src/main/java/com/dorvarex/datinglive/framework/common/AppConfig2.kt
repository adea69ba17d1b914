/*
 * Process-wide holder for the application context, the debug flag, the app id and the storage
 * root. init must run first, because appContext, versionCode, versionName, isTestEnv and the
 * directory helpers read the lateinit context. initRootDir must run before rootDir or
 * resolveImagePath.
 */
package com.dorvarex.datinglive.framework.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import java.io.File
import tv.athena.util.FP
import tv.athena.util.StorageUtil
import tv.athena.util.kotlin.getVersionCode
import tv.athena.util.kotlin.getVersionName

@SuppressLint("StaticFieldLeak")
object AppConfig2 {
    @JvmField
    var isDebuggable = false

    private lateinit var mContext: Context

    /** application context  */
    val appContext: Context
        @JvmName("appContext") get() = mContext

    @JvmStatic
    fun getAppContext(): Context = mContext

    /** The laboratory's test-environment switch, honoured in debuggable builds only. */
    val isTestEnv: Boolean
        get() = isDebuggable && tv.athena.core.axis.AxisCenter.getService(com.dorvarex.datinglive.laboratory.ILaboratoryService::class.java)?.isHttpTestEnvOpen(mContext) == true

    val versionCode: Int
        get() = mContext.getVersionCode()

    val versionName: String
        get() = mContext.getVersionName()

    fun init(context: Context) {
        mContext = context
        refreshDebuggable()
    }

    private fun refreshDebuggable() {
        val info = mContext.applicationInfo
        // The infix and binds tighter than !=, so this masks the manifest flags with
        // FLAG_DEBUGGABLE; any nonzero result means debuggable, and a null applicationInfo gives
        // false.
        isDebuggable = if (info != null) 0 != ApplicationInfo.FLAG_DEBUGGABLE and info.flags else false
    }

    private lateinit var mRoot: File

    /** 程序根目录  */
    val rootDir: File
        get() = mRoot

    var enabled: Boolean? = null

    /** Holds the service app id chosen at start; read back as the "appid" request parameter. */
    private var timeMillis: Long = 0

    @JvmStatic
    fun getTimeMillis(): Long = timeMillis

    @JvmStatic
    fun setTimeMillis(value: Long) {
        timeMillis = value
    }

    /**
     * Returns the same field as getTimeMillis, and setTimeMillis is its only writer.
     */
    @JvmStatic
    fun getAppId(): Long = timeMillis

    /** 图片目录名  */
    private val imageDir = "/image"

    fun initRootDir(rootDir: String) {
        // Places rootDir under StorageUtil's root for this context and creates it with mkdirs; a
        // name containing separators yields nested folders.
        val file = File(StorageUtil.getRootDir(mContext), rootDir)
        file.mkdirs()
        mRoot = file
    }

    fun resolveImagePath(name: String): String? {
        if (FP.empty(name)) {
            return name
        }
        var imgName = name
        // Only the text up to the first separator is dropped, e.g. "a/b.png" becomes "b.png" and
        // "a/b/c.png" becomes "b/c.png".
        val subIndex = imgName.indexOf(File.separatorChar)
        if (subIndex != -1) {
            imgName = imgName.substring(subIndex + 1)
        }
        val imagePath = getImageDir()
        // Creates the image folder on every call so the returned path's parent exists; the result
        // is rootDir + "/image/" + imgName.
        File(imagePath).mkdirs()
        return imagePath + imgName
    }

    private fun getImageDir(): String {
        return rootDir.absolutePath + imageDir + File.separator
    }
}
