/*
 * Plays sound effects given by URL through a lazily created SoundPoolManager shared by one
 * SoundPlayer instance. playSound looks up the URL in soundIdCache and plays a positive id
 * directly; otherwise it downloads the file to a cache directory with GlintDownload. It then loads
 * the file with loadAudio and records the returned id. The load-complete listener set in
 * initSoundPool plays the sample once loading succeeds, so a first request still sounds, just
 * after the download and load.
 */
package com.dorvarex.datinglive.commonbusiness.util

import android.annotation.SuppressLint
import android.media.SoundPool
import android.text.TextUtils
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.umeng.commonsdk.statistics.common.MLog
import com.ysbing.glint.download.GlintDownload
import com.ysbing.glint.download.GlintDownloadListener
import java.io.File

/**
 * 声音播放器.
 *
 */
class SoundPlayer {
    companion object {

        private val TAG = SoundPlayer::class.java.simpleName

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: SoundPlayer? = null

        /**
         * Double-checked locking: the volatile field is read once without a lock, then re-read
         * inside synchronized, so racing threads still create only one instance.
         */
        fun getInstance(): SoundPlayer {
            var singleton = instance
            if (singleton == null) {
                synchronized(SoundPlayer::class.java) {
                        singleton = instance
                    if (singleton == null) {
                        instance = SoundPlayer()
                        singleton = instance
                    }
                }
            }
            return singleton!!
        }
    }

    /** 播放效果声音  */
    fun playSound(soundUrl: String) {
        MLog.d(TAG, "playSoundUrl soundPath = $soundUrl,cacheSoundId = ${soundIdCache[soundUrl]}")
        if (!TextUtils.isEmpty(soundUrl)) {
            // Creates the pool before any lookup, so the download callback always has a pool to
            // load into.
            initSoundPool()
            val soundId = soundIdCache[soundUrl]
            // A missing, zero or negative id counts as not loaded, and the URL is fetched instead
            // of played.
            if (soundId == null || soundId <= 0) {
                downloadSound(soundUrl)
            } else {
                soundPool?.play(soundId)
            }

        }
    }

    private fun downloadSound(soundUrl: String) {
        // Prefers the external cache directory and falls back to the internal one when external
        // storage is unavailable.
        val outputDir = (AppConfig2.appContext.externalCacheDir ?: AppConfig2.appContext.cacheDir)!!
        GlintDownload.download(soundUrl, outputDir).mainThread(false).execute(object : GlintDownloadListener() {
            override fun onSuccess(file: File) {
                super.onSuccess(file)
                soundPool?.let {
                    // The counter is incremented before the call, so the first load passes 1, the
                    // next 2, and so on. The stored id lets later calls play without downloading
                    // again.
                    val loadId = it.loadAudio(file.absolutePath, ++loadCounter)
                    MLog.d(TAG, "downloadSound  loadId = $loadId ")
                    soundIdCache[soundUrl] = loadId
                }

            }
        })
    }

    private var loadCounter = 0
    private var soundPool: SoundPoolManager? = null
    /**
     * Maps each sound URL to the id returned by loadAudio. Entries are added here and never
     * removed.
     */
    private val soundIdCache = hashMapOf<String, Int>()

    private fun initSoundPool() {

        if (soundPool == null) {
            soundPool = SoundPoolManager().apply {
                setLoadCompleteListener(object : SoundPool.OnLoadCompleteListener {
                    override fun onLoadComplete(pool: SoundPool?, sampleId: Int, status: Int) {
                        // Status 0 is SoundPool's success code. Only a successful load is played,
                        // with the current loadCounter value.
                        if (status == 0) {
                            soundPool?.let {
                                it.play(sampleId, loadCounter)
                            }
                        }
                    }
                })
            }

        }
    }
}
