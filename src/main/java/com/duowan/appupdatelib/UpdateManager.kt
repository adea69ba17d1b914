/*
 * Holds process-wide update settings and the application context in a single object, and each
 * setter returns the object so calls can be chained. init must be called before any UpdateHelper
 * is built, since getContext throws on a null context. When sourceVersion equals the target
 * version saved in UpdatePref, init reports the result, deletes the cached download directory and
 * clears the stored prefs.
 */
package com.duowan.appupdatelib

import android.annotation.SuppressLint
import android.content.Context
import com.duowan.appupdatelib.config.UpdateConfig
import com.duowan.appupdatelib.logs.AndroidLogger
import com.duowan.appupdatelib.logs.DelegatingLogger
import com.duowan.appupdatelib.logs.ILogger
import com.duowan.appupdatelib.util.FileUtils2
import com.duowan.appupdatelib.util.ResultReport
import com.duowan.appupdatelib.util.UpdatePref

@SuppressLint("StaticFieldLeak")
object UpdateManager {
    /**
     * Set only by init and kept for the life of the process; the SuppressLint annotation on the
     * object silences the lint warning about a Context held in a static field.
     */
    private var appContext: Context? = null
    var isEnabled = true
        private set
    var isShowNotify = true
        private set
    var apkDir: String = ""
        private set
    var isAutoCheck = true
        private set
    var isDebug = false
        private set
    var netType: String = ""
        private set
    var ispType: String = ""
        private set
    var channel: String = "official"
        private set
    var osVersion: String = ""
        private set
    var appId: String = ""
        private set
    var sourceVersion: String = ""
        private set
    var hdid: String = ""
        private set
    /**
     * deviceId and checkMode are fixed values with no setter.
     */
    val deviceId: String = ""
    var uid: String = ""
        private set
    val checkMode = -1
    var appKey: String = "YOUR_APP_KEY"
        private set

    var logger: ILogger = AndroidLogger()
        private set

    /**
     * Call setSourceVersion before init: with an empty sourceVersion, the report and cleanup below
     * are skipped. For example, a stored targetVer equal to sourceVersion triggers
     * ResultReport.report and removes the cache directory that UpdateHelper saved.
     */
    fun init(context: Context) {
        appContext = context
        FileUtils2.updateStorageState()
        if (sourceVersion.isNotEmpty()) {
            if (UpdatePref.getInstance().targetVer == sourceVersion) {
                ResultReport.report(this)
                // The cache path is read from UpdatePref before clearAll runs on it.
                val cacheDir: String = UpdatePref.getInstance().cacheDir
                FileUtils2.clearCacheDir(cacheDir)
                UpdatePref.getInstance().clearAll()
                DelegatingLogger.i(
                    TAG,
                    "report = report " + "success"
                )
            }
        }
    }

    /**
     * Throws NullPointerException when init has not been called.
     */
    fun getContext(): Context {
        return appContext!!
    }

    /**
     * 设置是否是通知栏通知
     */
    fun setShowNotify(showNotify: Boolean): UpdateManager {
        this.isShowNotify = showNotify
        return this
    }

    /**
     * SD卡最外层目录名称
     *
     * @param dir SD卡APK文件存放路径
     */
    fun setApkDir(dir: String): UpdateManager {
        apkDir = dir
        return this
    }

    /**
     * 是否打开开话自动更新检查(默认开启)
     *
     * @param autoCheck true开启/false关闭
     */
    fun setAutoCheck(autoCheck: Boolean): UpdateManager {
        this.isAutoCheck = autoCheck
        return this
    }

    /**
     * 是否打印请求Log到控制台
     */
    fun setDebug(debug: Boolean): UpdateManager {
        this.isDebug = debug
        return this
    }

    /**
     * Returns a new UpdateConfig for the given context on each call.
     */
    fun newBuilder(context: Context): UpdateConfig {
        return UpdateConfig(context)
    }

    fun setNetType(netType: String): UpdateManager {
        this.netType = netType
        return this
    }

    fun setIspType(ispType: String): UpdateManager {
        this.ispType = ispType
        return this
    }

    fun setChannel(channel: String): UpdateManager {
        this.channel = channel
        return this
    }

    fun setOsVersion(osVersion: String): UpdateManager {
        this.osVersion = osVersion
        return this
    }

    fun setAppId(appId: String): UpdateManager {
        this.appId = appId
        return this
    }

    fun setSourceVersion(sourceVersion: String): UpdateManager {
        this.sourceVersion = sourceVersion
        return this
    }

    fun setHdid(hdid: String): UpdateManager {
        this.hdid = hdid
        return this
    }

    fun setUid(uid: String): UpdateManager {
        this.uid = uid
        return this
    }

    fun setAppKey(code: String): UpdateManager {
        appKey = code
        return this
    }

    /**
     * Replaces the default AndroidLogger held by this object.
     */
    fun setLogger(logger: ILogger): UpdateManager {
        this.logger = logger
        return this
    }

    private const val TAG = "UpdateManager"
}
