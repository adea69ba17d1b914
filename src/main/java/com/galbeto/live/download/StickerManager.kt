/*
 * Fetches the sticker shelf list from the expression endpoint and caches it in memory. It then
 * downloads emoticon zip files into the app cache, unzips each one next to its zip, and posts the
 * unzip folder path to the caller's callback on the main thread. downloadSticker first looks in
 * the cached list, and goes to the network only on a miss. StickerListCallback refreshes the cache
 * and picks which emoticons to download. EmoticonDownloadCallback unzips and notifies the caller.
 */
package com.galbeto.live.download

import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.AppVersionProvider
import com.dorvarex.datinglive.laboratory.ILaboratoryService
import tv.athena.live.component.videoeffect.thunderbolt.UnzipFileUtil
import com.ysbing.glint.download.GlintDownload
import com.ysbing.glint.download.GlintDownloadListener
import com.ysbing.glint.http.GlintHttp
import com.ysbing.glint.http.GlintHttpListener
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.Locale
import java.util.TreeMap

object StickerManager {
    private val TAG = StickerManager::class.java.simpleName
    /**
     * 本地缓存的emoji数据
     */
    private var stickers: List<StickerBean>? = null


    /**
     * Chosen once, when the object is first initialized, so toggling the test switch later does
     * not change the URL.
     */
    private val expressionUrl =
        if (isHttpTestEnv())
            "http://test-api.example/expression/common"
        else
            "https://api.example/expression/common"


    /**
     * Release builds always use the production URL; debug builds ask the laboratory service, and
     * false is used if the service is absent.
     */
    private fun isHttpTestEnv(): Boolean {
        return if (!AppConfig2.isDebuggable) {
            false
        } else {
            tv.athena.core.axis.AxisCenter.getService(ILaboratoryService::class.java)?.isHttpTestEnvOpen(AppConfig2.appContext) ?: false
        }
    }

    /**
     *  @param id id是 null，就下载所有的货架的表情
     *  @param id id不是null，就下载对应的货架表情
     */
    fun downloadSticker(id: Int? = null, callback: ((String) -> Unit)? = null) {
        DatingLogger.debug(TAG, "downloadSticker id = $id")
        var localSticker:Emoticon? = null
        // Scans every shelf, and the last emoticon with a matching id wins. With a null id or an
        // empty cache, nothing is found.
        stickers?.forEach { st ->
            st.emoticons.forEach { emotion ->
                if (id != null && emotion.id == id) {
                    localSticker = emotion
                }
            }
        }

        DatingLogger.debug(TAG, "downloadSticker id = $id,localSticker==null  = ${localSticker == null}")

        // A hit skips the list request and downloads that emoticon with force set to true. The !!
        // is needed because a var captured by a lambda cannot be smart-cast.
        if (localSticker != null) {
            downloadEmoticon(localSticker!!, true, callback)
        } else {
            val header = HashMap<String, String>().apply {
                put("compAppid", "YOUR_COMP_APP_ID")
                put("country", Locale.getDefault().country)
            }

            // A TreeMap keeps the query parameters sorted by key.
            val queryParam = TreeMap<String, String>().apply {
                put("version", AppVersionProvider.getVersionName(AppConfig2.appContext))
                put("os", "2")
            }

            GlintHttp.get(expressionUrl, queryParam)
                .using(StickerHttpModule.create())
                .mainThread(false)
                .setHeaders(header)
                .execute(StickerListCallback(id, callback)) //回调里下载Zip文件
        }
    }

    /**
     * [callback]是外部回调
     */
    class StickerListCallback(private val targetId: Int?, private val callback: ((String) -> Unit)?) : GlintHttpListener<List<StickerBean>>() {


        /**
         * Replaces the cache on every successful list fetch. If targetId is set but absent from
         * the result, nothing is downloaded and the callback never fires.
         */
        override fun onSuccess(result: List<StickerBean>) {
            super.onSuccess(result)
            //第一步：缓存服务器下发来的数据
            stickers = result


            //第二步：对比需要下载的资源
            loop@ for (stickerBean in result) {
                DatingLogger.debug(TAG, "downloadSticker onSuccess stickerBean = ${stickerBean.id},${stickerBean.emoticons.size}")
                for (sticker in stickerBean.emoticons) {
                    // A matching target is force-downloaded and ends both loops. With a null
                    // target, every emoticon is downloaded without forcing, so the callback can
                    // fire once per emoticon.
                    if (targetId != null && sticker.id == targetId) {
                        //如果targetId不为空，这里表示只有下载这个sticker,其他的都丢弃了
                        downloadEmoticon(sticker, true, callback)
                        break@loop
                    } else if (targetId == null) {
                        //如果targetId为空，这里表示只要后台配置的表情就需要下载好
                        downloadEmoticon(sticker, false, callback)
                    }
                }
            }

        }
    }

    //下载zip文件，[callback]是外部回调
    class EmoticonDownloadCallback(private val callback: ((String) -> Unit)?, private val emoticon: Emoticon) : GlintDownloadListener() {

        override fun onSuccess(result: File) {
            super.onSuccess(result)
            val parentFile = result.parentFile
            // The name is cut at the first dot, so "a.b.zip" unzips into folder "a".
            val unZipFileName = result.name.substring(0, result.name.indexOf("."))
            val unZipPath = File(parentFile, unZipFileName)
            UnzipFileUtil.unzip(result.absolutePath, unZipPath.absolutePath)

            // The unzip runs on the download thread, and only the callback is moved to the main
            // thread.
            AndroidSchedulers.mainThread()
                .scheduleDirect {
                    callback?.invoke(unZipPath.absolutePath)
                }

            DatingLogger.debug(TAG, "download Emoticon = ${emoticon.id} ,unzipFile = ${unZipPath.absolutePath}")
        }
    }

    private fun downloadEmoticon(emot: Emoticon, force: Boolean, function: ((String) -> Unit)?) {
        // Falls back to the internal cache when external storage is unavailable.
        val cacheFile = AppConfig2.appContext.externalCacheDir ?: AppConfig2.appContext.cacheDir
        DatingLogger.debug(TAG, "download Emoticon = ${emot.id}")
        // Glint is given the emoticon's md5 along with the URL and cache folder.
        GlintDownload.download(emot.url, cacheFile!!)
            .md5(emot.md5)
            .mainThread(false)
            .force(force)
            .execute(EmoticonDownloadCallback(function, emot))
    }
}
