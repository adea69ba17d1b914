package com.im.hide.base

/**
 * Plays one voice message at a time; the callback runs when the playing stops or ends.
 */
interface IVoicePlayer {

    fun init()

    /**
     * Starting a new voice ends the one already playing.
     */
    fun play(uri: String, callback: () -> Unit)

    /**
     * 1: speaker, 2: earpiece.
     */
    fun switchOutput(out: Int)

    fun stop()

    fun release()
}
