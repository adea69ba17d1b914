/*
 * Plays voice clips by URI through one shared MediaPlayer and switches audio output between
 * loudspeaker and earpiece. init must run first: every player call is null-safe, so without a
 * player, play and stop do nothing. play resets the player, points it at the new source and
 * prepares it asynchronously, and onPrepared then starts playback. Completion, error and an
 * explicit stop all end in the stored callback and return state to IDEL. After release, init must
 * run again before playback works.
 */
package com.im.hide.helper

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.im.hide.base.IVoicePlayer

object VoicePlayer: IVoicePlayer, MediaPlayer.OnPreparedListener {

    object Instance

    /**
     * Fetched from the application context on the first output switch, not at object creation.
     */
    private val audioManager by lazy { AppConfig2.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    private const val IDEL = 1 //空闲状态

    private const val INITIALIZED = 2 //初始化状态

    private const val PREPARED = 3 //onPrepared回调时进入PREPARED状态

    private const val STARTED = 4 //当调用MediaPlayer.start()方法进入STARTED状态

    private const val COMPLETE = 5 //播放完成

    private var mediaPlayer: MediaPlayer? = null

    private var stopCallback : (() -> Unit) ? =null

    private var currentUri: String? = null

    private var state:Int = IDEL


    override fun init(){
        mediaPlayer = MediaPlayer().apply {
            // Registers this object so onPrepared fires once prepareAsync finishes.
            setOnPreparedListener(this@VoicePlayer)
        }
    }

    override fun play(uri: String, callback: () -> Unit) {

        if (currentUri == uri)
            return

        // stop runs the previous clip's callback before stopCallback is replaced below.
        if (state != IDEL){
            stop()
        }
        // reset returns a reused player to its idle state so setDataSource is allowed again.
        mediaPlayer?.reset()
        state = IDEL

        mediaPlayer?.setDataSource(uri)
        // Returns at once; playback begins later in onPrepared.
        mediaPlayer?.prepareAsync()
        state = INITIALIZED
        stopCallback = callback

        mediaPlayer?.setOnCompletionListener {
            state = COMPLETE
            // state is COMPLETE, not IDEL, so stop() runs the callback and resets state.
            stop()
        }

        mediaPlayer?.setOnErrorListener { mp, what, extra ->
            DatingLogger.debug("VoicePlayer", "mp = $mp" + ", what = $what, extra = $extra")
            // Skips the callback if stop already ran it for this clip.
            if (state != IDEL) {
                stopCallback?.invoke()
                state = IDEL
            }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
    }


    override fun onPrepared(mp: MediaPlayer?) {
        state = PREPARED
        mediaPlayer?.start()
        state = STARTED
    }

    // 1：扬声器，2：听筒
    override fun switchOutput(out: Int) {
       // Any value other than 1 or 2 leaves the output unchanged.
       when (out) {
           1 -> {
               enableSpeaker()
           }
           2 -> {
               enableEarpiece()
           }
       }
    }

    override fun stop() {
        if (state != IDEL){
            mediaPlayer?.stop()
            stopCallback?.invoke()
            state = IDEL
        }
    }

    override fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun enableSpeaker() {
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = true
    }

    /**
     * 切换听筒
     */
    private fun enableEarpiece() {
        audioManager.isSpeakerphoneOn = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // API 11 and later use MODE_IN_COMMUNICATION; older versions fall back to
            // MODE_IN_CALL.
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        } else {
            audioManager.mode = AudioManager.MODE_IN_CALL
        }
    }

}
