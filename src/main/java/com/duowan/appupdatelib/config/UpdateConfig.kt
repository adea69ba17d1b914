/*
 * Holds the settings for one update run: the constructor copies values from UpdateManager and
 * installs default download listener, dialog, network service and check listener objects. Three
 * chainable setters can swap in a custom check listener, download listener or dialog, and build
 * hands the config to UpdateHelper. Every property can be read from outside but set only inside
 * the class, so those three setters are the only way to change a config after construction.
 */
package com.duowan.appupdatelib.config

import android.content.Context
import com.duowan.appupdatelib.UpdateHelper
import com.duowan.appupdatelib.UpdateManager
import com.duowan.appupdatelib.defaultimp.DefaultDownloadListener
import com.duowan.appupdatelib.defaultimp.DefaultNetworkService
import com.duowan.appupdatelib.defaultimp.EmptyCheckListener
import com.duowan.appupdatelib.defaultimp.UpdateDialog
import com.duowan.appupdatelib.listener.ICheckListener
import com.duowan.appupdatelib.listener.IFileDownloadLisnter
import com.duowan.appupdatelib.listener.INetWorkService
import com.duowan.appupdatelib.listener.IUpdateDialog

class UpdateConfig(context: Context) {

    val context: Context

    var appName: String
        private set

    var appVersion = ""
        private set

    var downloadDir: String
        private set

    var apkUrl: String
        private set

    var title = ""
        private set

    var content = ""
        private set

    var savePath = ""
        private set

    var tmpPath = ""
        private set

    var packageName = ""
        private set

    var channel = ""
        private set

    var md5 = ""
        private set

    //下载监听
    var downloadListener: IFileDownloadLisnter
        private set

    //更新提示框
    var updateDialog: IUpdateDialog
        private set

    //网络请求
    var netWorkService: INetWorkService
        private set

    //检测监听，如果使用检测回调，需要调用UpdateConfig的setCheckListener(ICheckListener checkListener)
    var checkListener: ICheckListener
        private set
    var forceUpdate: Boolean
        private set
    var silent: Boolean
        private set

    /**
     * Each value is read once from UpdateManager here, so later reassignments in UpdateManager do
     * not reach a config that already exists.
     */
    init {
        this.context = context
        appName = ""
        appVersion = ""
        downloadDir = ""
        apkUrl = ""
        title=""
        content=""
        savePath = ""
        tmpPath = ""
        packageName = UpdateManager.uid
        channel = ""
        md5 = UpdateManager.apkDir

        //默认实现
        downloadListener = DefaultDownloadListener()
        // The values from UpdateManager overwrite the empty strings assigned above to these
        // fields.
        this.appName = UpdateManager.appId
        this.appVersion = UpdateManager.sourceVersion
        this.downloadDir = UpdateManager.hdid
        this.apkUrl = UpdateManager.deviceId
        this.forceUpdate = UpdateManager.isDebug
        this.title = UpdateManager.channel
        this.content = UpdateManager.ispType
        this.savePath = UpdateManager.netType
        this.tmpPath = UpdateManager.osVersion
        // There is no setter for netWorkService, so every config keeps this default network
        // service.
        this.netWorkService = DefaultNetworkService()
        this.updateDialog = UpdateDialog()
        this.channel = UpdateManager.appKey
        // Until setCheckListener replaces it, check callbacks go to this default listener.
        this.checkListener = EmptyCheckListener()
        this.silent = UpdateManager.isEnabled
    }


        /**
         * Returns the same instance so calls chain, e.g.
         * UpdateConfig(ctx).setCheckListener(l).setUpdateDialog(d).build().
         */
        fun setCheckListener(checkListener: ICheckListener): UpdateConfig {
        this.checkListener = checkListener
        return this
    }

    fun setDownloaderListener(downloaderListener: IFileDownloadLisnter): UpdateConfig {
        this.downloadListener = downloaderListener
        return this
    }

    fun setUpdateDialog(updateDialog: IUpdateDialog): UpdateConfig {
        this.updateDialog = updateDialog
        return this
    }

    /**
     * Each call creates a new UpdateHelper around this same config instance.
     */
    fun build(): UpdateHelper {
        return UpdateHelper(this)
    }

}
