/*
 * Contract for playing voice clips by URI, with lifecycle and output-route control.
 */
package com.duowan.momentmodule.momentpost.helper

interface IVoicePlayer {

    fun init()

    fun play(uri: String, callback: () -> Unit)

    fun pause()

    fun stop()

    fun release()

    fun switchOutput(out: Int)
}
