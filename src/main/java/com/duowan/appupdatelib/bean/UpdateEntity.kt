/*
 * Holds one parsed update answer and builds download addresses from it. The private fields are
 * filled through setters, here by JsonParser.parseUpdateEntity, and the getCdn methods join a
 * chosen CDN host with a stored relative path into an https address. getCdnAddr falls back to the
 * first host when the index is at or past the list size, so an index past the end still yields a
 * host. getApkFileName derives the local file name from the same apkUrl, and FileUtils2 uses that
 * name to place the download.
 */
package com.duowan.appupdatelib.bean

import com.duowan.appupdatelib.listener.INetWorkService
import com.duowan.appupdatelib.logs.DelegatingLogger
import java.io.File

class UpdateEntity {
    /**
     * apk地址，文件名从中截取
     */
    private var apkUrl: String? = null

    /**
     * 不带协议的cdn服务器地址列表
     */
    private var cdnList: List<String>? = null


    /**
     * apk文件的md5
     */
    private var md5: String? = null


    /**
     * 是否静默下载
     */
    var isSilentDownload: Boolean = false

    /**
     * 描述
     */
    var des: String = ""

    /**
     * 是否强制更新
     */
    private var isForce: Boolean = false

    /**
     * 自定义的网络服务
     */
    private var networkService: INetWorkService? = null

    /**
     * configPath地址
     */
    private var configPath: String? = null

    /**
     * 规则id
     */
    var ruleId: Int = 0

    /**
     * 目标升级版本
     */
    private var targetVer: String? = null

    fun getNetworkService(): INetWorkService? {
        return networkService
    }

    fun setNetworkService(service: INetWorkService) {
        networkService = service
    }

    fun setIsForce(isforce: Boolean) {
        isForce = isforce
    }

    fun getIsForce(): Boolean {
        return isForce
    }

    fun getCdnList(): List<String>? {
        return cdnList
    }

    fun setCdnList(cdnList: List<String>) {
        this.cdnList = cdnList
    }

    fun getMd5(): String? {
        return md5
    }

    fun setMd5(md5: String) {
        this.md5 = md5
    }

    fun getVer(): String? {
        return targetVer
    }

    fun setVer(ver: String) {
        targetVer = ver
    }

    fun setApkUrl(apkUrl: String) {
        this.apkUrl = apkUrl
    }

    fun setConfigPath(configPath: String) {
        this.configPath = configPath
    }

    /**
     * 获取到cdn服务器地址
     */
    fun getCdnAddr(which: Int): String? {
        // Picks by index and falls back to the first entry. With hosts [a, b], which 1 gives b and
        // which 5 gives a; a null or empty list gives null.
        return if (!cdnList.isNullOrEmpty()) {
            if (cdnList!!.size > which) {
                cdnList?.get(which)
            } else {
                cdnList?.get(0)
            }
        } else {
            null
        }
    }

    /**
     * 获取指定cdn服务器上的apk地址
     */
    fun getCdnApkUrl(whichServer: Int): String? {
        val cdnAddr = getCdnAddr(whichServer)
        return if (!apkUrl.isNullOrEmpty()) {
            "https://$cdnAddr$apkUrl"
        } else {
            null
        }
    }

    /**
     * 获取到存储的apk名
     */
    fun getApkFileName(): String {
        var filename = ""
        if (!apkUrl.isNullOrEmpty()) {
            // Keeps everything after the first separator, not only the last segment. /pkg/a.apk
            // gives pkg/a.apk, and a URL with no separator gives an empty name.
            val pos: Int = apkUrl!!.indexOf(File.separatorChar)
            if (pos != -1) {
                filename = apkUrl!!.substring(pos + 1)
            }
        }
        DelegatingLogger.i(TAG, "filename = $filename")
        return filename
    }

    /**
     * 检测配置文件地址
     */
    fun getCdnConfigPath(whichServer: Int): String? {
        val cdnAddr = getCdnAddr(whichServer)
        // Built the same way as getCdnApkUrl, but from configPath instead of apkUrl.
        return if (!configPath.isNullOrEmpty()) {
            "https://$cdnAddr$configPath"
        } else {
            null
        }
    }

    override fun toString(): String {
        return "UpdateEntity(cdnList=$cdnList, ruleId=$ruleId, md5=$md5, targetVer=$targetVer, apkUrl=$apkUrl, isSilentDownload=$isSilentDownload, isForce=$isForce, description='$des', networkService=$networkService, configPath=$configPath)"
    }

    companion object {

        const val TAG = "UpdateEntity"

    }
}
