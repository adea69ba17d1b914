/*
 * Drives one app-update cycle. checkForUpdate builds a RequestEntity from values captured at
 * construction and hands it, with this object, to a DefaultChecker. The results come back through
 * findNewVersion, noNewVersion and onAfterCheck. findNewVersion either shows a dialog or calls
 * downloadApk, which reuses a valid cached APK or starts a ServiceDownloader. The public checking
 * flag and DownloadService's bound state together make up the busy test in isDownloading, which
 * both checkForUpdate and downloadApk consult before starting. UpdateManager.init must have run
 * first, because the constructor reads its context.
 */
package com.duowan.appupdatelib

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.duowan.appupdatelib.bean.RequestEntity
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.config.UpdateConfig
import com.duowan.appupdatelib.defaultimp.DefaultChecker
import com.duowan.appupdatelib.defaultimp.DownloadService
import com.duowan.appupdatelib.defaultimp.ServiceDownloader
import com.duowan.appupdatelib.listener.ICheckListener
import com.duowan.appupdatelib.listener.IFileDownloadLisnter
import com.duowan.appupdatelib.listener.INetWorkService
import com.duowan.appupdatelib.listener.IUpdateChecker
import com.duowan.appupdatelib.listener.IUpdateDialog
import com.duowan.appupdatelib.listener.IUpdateDownloader
import com.duowan.appupdatelib.listener.IUpdateHelper
import com.duowan.appupdatelib.logs.DelegatingLogger
import com.duowan.appupdatelib.util.FileUtils2
import com.duowan.appupdatelib.util.InstallUtils
import com.duowan.appupdatelib.util.JsonParser
import com.duowan.appupdatelib.util.UpdatePref
import com.duowan.appupdatelib.util.UrlBuilder
import java.lang.ref.WeakReference
import kotlin.jvm.JvmField

/**
 * builder is read only in init; every value is copied into a field, so later changes to the
 * builder are not seen.
 */
class UpdateHelper(builder: UpdateConfig) : IUpdateHelper {

    private var appId : String = ""


    private var sourceVersion : String = ""


    private var hdid : String = ""


    private var yyNo : String = ""


    private var channel : String = ""


    private var ispType : String = ""


    private var netType : String = ""


    private var osVersion : String = ""


    /**
     * Overwritten in init with builder.channel. It is sent as the request's appKey and is one of
     * the four values onBeforeCheck requires.
     */
    private var appKey : String = "YOUR_APP_KEY"


    private var uid : String = ""


    private var updateDir : String = ""


    private var cacheDir : String = ""


    /**
     * Set from builder.silent. When true, a valid cached APK is installed directly; otherwise the
     * dialog's fileExsitsPrompt is shown.
     */
    private var autoInstall : Boolean = true


    /**
     * True from just before checker.checkVersion until findNewVersion, noNewVersion or
     * onAfterCheck clears it. While it is true, isDownloading reports busy, so a repeated
     * checkForUpdate returns early.
     */
    @JvmField
    var checking = false


    /**
     * Weak reference to builder.context, returned by getContext, so that method gives null once
     * the context has been collected; the Wi-Fi check uses appContext instead.
     */
    private var contextRef : WeakReference<Context>?  = null

    private  var downloadListener : IFileDownloadLisnter ?= null


    private var networkService : INetWorkService ?= null


    private var updateDialog : IUpdateDialog ?= null


    private var downloader : IUpdateDownloader ?= null


    private  var checker: IUpdateChecker? = null


    // 1 means a manual check
    private var checkType: Int = 0

    /**
     * Set from builder.forceUpdate and passed as isWifiOnly when findNewVersion downloads without
     * a dialog. True means the download starts only on an active Wi-Fi network.
     */
    private var wifiOnly: Boolean = false

    private var checkListener : ICheckListener ?= null

    /**
     * Taken from UpdateManager.getContext(), which throws if UpdateManager.init has not been
     * called yet.
     */
    private var appContext: Context


    init {


        // Config properties map onto request fields by this assignment list, not by matching
        // names; for example, hdid comes from builder.downloadDir and cacheDir from builder.md5.
        appId = builder.appName
        sourceVersion = builder.appVersion
        hdid = builder.downloadDir
        yyNo = builder.apkUrl
        channel = builder.title
        ispType = builder.content
        netType = builder.savePath
        osVersion = builder.tmpPath
        uid = builder.packageName
        cacheDir = builder.md5
        downloadListener = builder.downloadListener
        networkService = builder.netWorkService
        updateDialog = builder.updateDialog
        // Checker and downloader are always these default implementations, whatever the config
        // holds.
        downloader = ServiceDownloader()
        checker = DefaultChecker()
        appKey = builder.channel
        wifiOnly = builder.forceUpdate
        checkListener = builder.checkListener
        autoInstall = builder.silent
        contextRef = WeakReference<Context>(builder.context)
        appContext = UpdateManager.getContext()
    }


    /**********************************************  实现IUpdateHelper接口  */
    override fun onBeforeCheck() {
        // These four values are required for the check request. If any is empty, the
        // missing-parameter error is logged and beforeCheck is not called.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(
                sourceVersion
            ) || TextUtils.isEmpty(hdid)
        ) {
            DelegatingLogger.e(
                "UpdateHelper",
                "检查版本更新的请求参数不全"
            )
            return
        }
        if (checkListener != null) {
            checkListener!!.beforeCheck()
        }
    }

    override fun checkForUpdate(type: Int) {
        DelegatingLogger.i("UpdateHelper", "check")
        val checkUrl = UrlBuilder.checkUrl(appId)
        val requestEntity = RequestEntity()
        requestEntity.appid = appId
        requestEntity.sourceVersion = sourceVersion
        requestEntity.hdid = hdid
        requestEntity.yyno = yyNo
        requestEntity.channel = channel
        requestEntity.ispType = ispType
        requestEntity.netType = netType
        requestEntity.osVersion = osVersion
        requestEntity.appKey = appKey
        requestEntity.manual = type
        requestEntity.uid = uid
        // checkType is stored before the isDownloading test because that getter reads it. With
        // type 1, a busy state also shows the is-downloading dialog; with 0, the method returns
        // silently.
        checkType = type
        if (isDownloading) {
            return
        }
        onBeforeCheck()
        // Stores cacheDir so that UpdateManager.init can later find and clear that directory when
        // the saved target version matches.
        UpdatePref.getInstance().setCacheDir(cacheDir)
        if (checker!=null) {
            // Set before the checker call and cleared again when the check reports its result.
            checking = true
            checker!!.checkVersion(checkUrl, requestEntity, this)
        }
    }

    override fun parseJson(json: String): UpdateEntity? {
        return JsonParser.parseUpdateEntity(json)
    }

    override fun findNewVersion(updateEntity: UpdateEntity, updateHelper: IUpdateHelper) {
        // checking is cleared first, so the isDownloading test inside downloadApk is not blocked
        // by this check itself.
        checking = false
        cancelForcedDownload(updateEntity)
        UpdatePref.getInstance().saveUpdateEntity(updateEntity)
        // networkService must be non-null here; a config without one makes this line throw.
        updateEntity.setNetworkService(networkService!!)
        // For an automatic check (0), a forced update gets the force dialog, and an unforced one
        // with a non-empty des and no silent download gets the auto dialog. Otherwise, for example
        // with silent download or an empty des, it downloads at once, honouring wifiOnly. Any
        // other type shows the manual dialog.
        if (checkType == 0) {
            if (updateEntity.getIsForce()) {
                if (updateDialog!=null) {
                    updateDialog!!.showForceDialog(updateEntity, updateHelper)
                }
            } else if (!updateEntity.isSilentDownload && !TextUtils.isEmpty(updateEntity.des)) {
                if (updateDialog!=null) {
                    updateDialog!!.showAutoUpdateDialog(updateEntity, updateHelper)
                }
            } else {
                startDownload(updateEntity, wifiOnly)
            }
        } else {
            if (updateDialog!=null) {
                updateDialog!!.showManualUpdateDialog(updateEntity, updateHelper)
            }
        }
    }

    override fun noNewVersion(updateHelper: IUpdateHelper) {
        checking = false
        // Only a manual check tells the user that nothing new was found; an automatic check stays
        // silent.
        if (checkType == 1) {
            if (updateDialog!=null) {
                updateDialog!!.showNoUpdateDialog(updateHelper)
            }
        }
    }

    override fun onAfterCheck() {
        checking = false
        if (checkListener!=null) {
            checkListener!!.afterCheck()
        }
    }

    override fun startDownload(
        updateEntity: UpdateEntity,
        isWifiOnly: Boolean,
        callback: IUpdateHelper.InstallCallback?
    ) {
        downloadApk(updateEntity, isWifiOnly, callback)
    }

    override fun getContext(): Context? {
        return contextRef?.get()
    }

    override fun getNetworkService(): INetWorkService? {
        return networkService
    }


    /**
     * Not a pure getter: with checkType 1 and a busy state, it also shows the dialog's
     * is-downloading prompt. Busy means a check is in flight or DownloadService is bound.
     */
    val isDownloading: Boolean
        get() {
            if ((checking || DownloadService.isBound()) && checkType == 1) {
                if (updateDialog!=null) {
                    updateDialog!!.showIsDownloading(this)
                }
                return true
            }
            return checking || DownloadService.isBound()
        }


    private fun cancelForcedDownload(updateEntity: UpdateEntity) {
        val cachePlugin: UpdatePref = UpdatePref.getInstance()
        /**强制升级是否取消下载*/
        if (!cachePlugin.isForce && updateEntity.getIsForce()) {
            if (downloader!=null) {
                downloader!!.cancelDownload()
            }
        }
    }

    private fun downloadApk(
        updateEntity: UpdateEntity,
        isWifiOnly: Boolean,
        callback: IUpdateHelper.InstallCallback?
    ) {
        // The APK path is cacheDir plus the entity's file name, so a file left by an earlier
        // download with the same name is found here.
        val file = FileUtils2.getDownloadApk(cacheDir, updateEntity.getApkFileName())
        if (file.exists()) {
            DelegatingLogger.i(
                "UpdateHelper",
                "downloadApk exists download updateEntity = $updateEntity"
            )
            val isValid =
                FileUtils2.isValidUpdateFile(updateEntity, file)
            // A valid cached file ends the method: it is installed or offered to the user, and no
            // download starts.
            if (isValid) {
                DelegatingLogger.i("UpdateHelper", "downloadApk exists isValid post ready return")
                if (autoInstall) {
                    InstallUtils.installApk(updateEntity, file, callback)
                } else {
                    if (updateDialog!=null) {
                        updateDialog!!.fileExsitsPrompt(updateEntity, file)
                    }
                }
                return
            } else {
                DelegatingLogger.w(
                    "UpdateHelper",
                    "downloadApk exists is not Valid delete!"
                )
                // A failed delete is only logged; the method still goes on to download to the same
                // path.
                try {
                    file.delete()
                } catch (e: Exception) {
                    DelegatingLogger.e("UpdateHelper", "Delete apk error.", e)
                }
            }
        }
        DelegatingLogger.i(
            "UpdateHelper",
            "start download file path = " + file.absolutePath
        )
        // With isWifiOnly true and no Wi-Fi connection, neither branch runs, so nothing is
        // started.
        if (!isWifiOnly) {
            if (isDownloading) {
                return
            }
            if (downloader!=null) {
                downloader!!.startDownload(file.absolutePath, updateEntity, downloadListener)
            }
        } else if (isWifiConnected(appContext)) {
            if (isDownloading) {
                return
            }
            if (downloader!=null) {
                downloader!!.startDownload(file.absolutePath, updateEntity, downloadListener)
            }
        }
    }

    /**
     * Returns true only when an active network exists, is connected and is of the Wi-Fi type; no
     * active network gives false.
     */
    fun isWifiConnected(context: Context): Boolean {
        val connManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            return networkInfo.type == ConnectivityManager.TYPE_WIFI
        }
        return false
    }


}
