package com.dorvarex.datinglive.commonbusiness.util

import android.media.AudioAttributes
import android.media.SoundPool

/**
 * A small SoundPool holder: loads sound files and plays or frees them by the id the load gave.
 */
class SoundPoolManager {
    /**
     * At most 4 sounds play at once. Beyond that, SoundPool stops a lower-priority stream.
     */
    private val pool = SoundPool.Builder().setMaxStreams(4)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()).build()

    fun setLoadCompleteListener(listener: SoundPool.OnLoadCompleteListener) = pool.setOnLoadCompleteListener(listener)

    /**
     * Loading is asynchronous: playing before the load-complete listener fires can fail and give
     * 0.
     */
    fun loadAudio(path: String, priority: Int): Int = pool.load(path, priority)

    /** Plays a loaded sound once at full volume; gives the stream id, 0 on failure. */
    fun play(soundId: Int, priority: Int = 1): Int = pool.play(soundId, 1f, 1f, priority, 0, 1f)

    fun unload(soundId: Int): Boolean = pool.unload(soundId)
}
