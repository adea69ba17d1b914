/*
 * Plays the sound of a gift broadcast through one lazily created SoundPoolManager owned by a
 * process-wide singleton. playGiftSound finds the gift's sound slot in soundIdMap and replays the
 * loaded sample when that slot already holds the same propsId. Otherwise it downloads the audio
 * URL into the cache directory and hands the file to GiftSoundLoadCallback. The callback loads the
 * file, unloads the slot's previous sample and records the new sample id in soundIdMap. The
 * load-complete listener plays a sample once it has loaded, provided its id is found in that map.
 */
package com.dorvarex.datinglive.revenue.media

import android.annotation.SuppressLint
import android.media.SoundPool
import android.text.TextUtils
import com.dorvarex.datinglive.commonbusiness.util.SoundPoolManager
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.util.GiftExtendUtil
import com.ysbing.glint.download.GlintDownload
import com.ysbing.glint.download.GlintDownloadListener
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import java.io.File

/**
 * # 描述：礼物声音播放器
 */
class GiftSoundPoolMgr {

    companion object {

        private val tag = GiftSoundPoolMgr::class.java.simpleName

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: GiftSoundPoolMgr? = null

        fun getInstance() : GiftSoundPoolMgr {
            if(instance == null) {
                synchronized(GiftSoundPoolMgr::class.java){
                    if (instance == null) {
                        instance = GiftSoundPoolMgr()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 声音缓存
     * <pre>
     *  key : 播放队列的位置，用于普通滚动队列播放
     *  value：声音缓存封装类
     * </pre>
     */
    private val soundIdMap = HashMap<Int, GiftSoundKv>()

    private var soundPool: SoundPoolManager? = null

    /**
     * 声音加载次数计数
     */
    private var loadCount = 0

    /**
     * 播放礼物声音
     * @param giftBroInfo 礼物信息
     */
    fun playGiftSound(giftBroInfo: GiftBroInfo?) {
        //礼物信息为空，不进行下一步操作
        if (giftBroInfo == null) return

        // resolveSoundId returns 1 for every gift, so all gifts share one slot and a new gift's
        // sound replaces the one stored before it.
        val soundPosition = resolveSoundId(giftBroInfo)
        val audioUrl = GiftExtendUtil.getAudioUrl(giftBroInfo)
        //声音url为空，不进行下一步操作
        if (TextUtils.isEmpty(audioUrl)) {
            return
        }
        ensureSoundPool()

        val manager = soundPool ?: return

        val kv = soundIdMap[soundPosition]
        // This is a cache hit only when the slot holds the same propsId and a positive sample id;
        // for example, slot 1 holding propsId 5 while the gift has propsId 7 falls through to a
        // download.
        if (kv != null && kv.propsId == giftBroInfo.propsId && kv.soundId > 0) {
            val playId = manager.play(kv.soundId)
            DatingLogger.debug(
                tag,
                "GiftSoundPoolMgr playGiftSound cache giftBroInfo.id = ${giftBroInfo.propsId}, cacheKV = $kv,playId =$playId"
            )
            return
        }

        // Falls back to the internal cache directory when the external one is null.
        val cacheDir = AppConfig2.getAppContext().externalCacheDir
            ?: AppConfig2.getAppContext().cacheDir
        // kv is passed along so the callback can unload the slot's stale sample after loading the
        // new one.
        GlintDownload.download(audioUrl, cacheDir!!).mainThread(false)
            .execute(GiftSoundLoadCallback(manager, kv, this, soundPosition, giftBroInfo, audioUrl))
    }
    /**
     * 校验声音池子是否初始化
     */
    private fun ensureSoundPool() {
        if (soundPool == null) {
            val manager =  SoundPoolManager()
            soundPool = manager
            manager.setLoadCompleteListener(object: SoundPool.OnLoadCompleteListener {
                override fun onLoadComplete(pool: SoundPool?, sampleId: Int, status: Int) {
                    // Status 0 means the sample loaded successfully; only samples recorded in
                    // soundIdMap are played, and the loop stops at the first match.
                    if (status == 0) {
                        for (entry in soundIdMap.entries) {
                            if (entry.value.soundId == sampleId) {
                                soundPool?.play(sampleId, loadCount)
                                DatingLogger.debug(
                                    tag,
                                    "GiftSoundPoolMgr setOnLoadCompleteListener sampleId = $sampleId,mSoundIdMap =$soundIdMap"
                                )
                                break
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * 根据不同队列获取声音位置
     */
    private fun resolveSoundId(giftBroInfo: GiftBroInfo): @SoundType Int {
        return 1
    }

    /**
     * 声音加载回调
     * @param soundPoolManager 声音池
     * @param cache 声音播放缓存
     * @param owner 声音播放器
     * @param position 声音位置
     * @param info 礼物信息
     * @param path 声音url
     */
        class GiftSoundLoadCallback(private val soundPoolManager: SoundPoolManager, private val cache: GiftSoundKv?, private val owner: GiftSoundPoolMgr, private val position: Int, private val info: GiftBroInfo, private val path: String) : GlintDownloadListener() {
            override fun onSuccess(result: File) {
                    super.onSuccess(result)
                    val absolutePath = result.absolutePath
                    // The counter is incremented before the load, so the first load passes 1.
                    owner.loadCount++
                    val loadId = soundPoolManager.loadAudio(absolutePath, owner.loadCount)
                    // The slot's previous sample is unloaded only after the new one has been
                    // queued, and only if its id was positive.
                    if (cache != null && cache.soundId > 0) {
                        val unload = soundPoolManager.unload(cache.soundId)
                        DatingLogger.debug(
                            tag,
                            "GiftSoundPoolMgr playGiftSound unload giftBroInfo.id = ${info.propsId}, cacheKV = $cache,loadId =$loadId,unload = $unload"
                        )
                    }
                    DatingLogger.debug(
                        tag,
                        "GiftSoundPoolMgr playGiftSound giftBroInfo.id = ${info.propsId},  cacheKV = $cache,loadId =$loadId"
                    )
                    // Overwrites the slot so that the next call with the same propsId takes the
                    // cache-hit path in playGiftSound.
                    owner.soundIdMap[position] = GiftSoundKv(info.propsId, loadId)
                }
        }
    }
