/*
 * Coordinates an update check. It supplies the context and network service and parses the JSON
 * reply into an UpdateEntity, which may be null or throw an Exception. It declares the two
 * outcomes, findNewVersion and noNewVersion, and can start the download. startDownload defaults to
 * any network and no install callback, and InstallCallback.beforeInstall marks the moment before
 * installing.
 */
package com.duowan.appupdatelib.listener

import android.content.Context
import com.duowan.appupdatelib.bean.UpdateEntity

interface IUpdateHelper {
    fun getContext(): Context?

    fun getNetworkService(): INetWorkService?

    @Throws(Exception::class)
    fun parseJson(json: String): UpdateEntity?

    /**
     * 有新版本
     * @param updateEntity UpdateEntity
     * @param updateHelper IUpdateHelper
     */
    fun findNewVersion(updateEntity: UpdateEntity, updateHelper: IUpdateHelper)

    /**
     * 无新版本
     */
    fun noNewVersion(updateHelper: IUpdateHelper)

    /**
     * 开启下载任务
     * @param isWifiOnly Boolean 是否仅在wifi条件下进行下载任务
     * @param callback InstallCallback?
     */
    fun startDownload(updateEntity: UpdateEntity, isWifiOnly: Boolean = false, callback: InstallCallback? = null)

    fun checkForUpdate(type: Int)

    fun onBeforeCheck()

    fun onAfterCheck()

    interface InstallCallback {
        fun beforeInstall()
    }


}
