/*
 * Plays one local audio file at a time through a single shared MediaPlayer, tracking a Status and
 * the current path so that repeated play calls on one path toggle pause and resume.
 * PlayStartListener starts playback once async preparation finishes, and the single listener gets
 * audioStop when a clip is replaced, stopped or completes.
 */
package com.duowan.momentmodule.util.audio

import android.media.MediaPlayer
import java.io.File

object MomentAudioPlayer : MediaPlayer.OnCompletionListener {

    enum class Status {
        // 空闲
        IDLE,
        // 准备中
        PREPARING,
        // 播放中
        PLAYING,
        // 暂停中
        PAUSE,
        // 播放结束
        COMPLETE
    }

    /**
     * 语音播放器
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * 当前播放语音路径
     */
    private var currentPath: String? = null

    var status: Status = Status.IDLE

    /**
     * 语音播放监听者
     */
    var listener: MomentAudioPlayerListener? = null

    /**
     * 监听播放准备完成，准备完成后开始播放
     */
    private object PlayStartListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(player: MediaPlayer?) {
            with(mediaPlayer) {
                this?.start()
            }
            status = Status.PLAYING
        }

    }

    /**
     * 播放语音
     *
     * @return true: 没有中断正常流转，false: 终止开始播放语音
     */
    fun play(path: String?, listener: MomentAudioPlayerListener?): Boolean {

        // 限制空值
        path ?: return false

        // 限制空文件
        val audioFile = File(path)
        if (!audioFile.exists()) {
            return false
        }

        // 限制空播放器
        if (null == mediaPlayer) {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.setOnPreparedListener(MomentAudioPlayer.PlayStartListener)
        }

        // The previous listener is notified before every branch below, including the pause and
        // resume cases.
        this.listener?.audioStop()

        // 当前正在语音播放，点击对应的音频切换播放状态暂停和播放切换
        if (status == Status.PLAYING) {

            // Playing the same path again pauses and returns false; a different path stops the
            // current clip and falls through to prepare the new one.
            if (path == currentPath) {
                mediaPlayer?.pause()
                status = Status.PAUSE
                return false
            }

            mediaPlayer?.stop()
            status = Status.IDLE
        }

        // Same path while paused means resume from the paused position.
        if (status == Status.PAUSE && path == currentPath) {
            this.listener = listener
            mediaPlayer?.start()
            status = Status.PLAYING
            return true
        }

        this.listener = listener

        // 设置新的播放地址
        mediaPlayer?.reset()
        mediaPlayer?.setDataSource(path)
        mediaPlayer?.prepareAsync()
        // PLAYING is set later by PlayStartListener, once prepareAsync completes.
        status = Status.PREPARING
        currentPath = path
        return true
    }

    /**
     * 结束播放
     */
    fun stop() {
        // Only acts while PLAYING; in PAUSE or PREPARING the player and listener are left as they
        // are.
        if (status == Status.PLAYING) {
            mediaPlayer?.stop()
            listener?.audioStop()
            listener = null
            status = Status.IDLE
        }
    }

    fun isPlaying(path: String?): Boolean {
        return status == Status.PLAYING && path == currentPath
    }

    /**
     * 结束语音播放器，并释放相关资源
     */
    fun release() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        status = Status.IDLE
        listener = null
    }

    /**
     * COMPLETE is neither PLAYING nor PAUSE, so the next play of the same path resets and prepares
     * it again from the start.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        status = Status.COMPLETE
        listener?.audioStop()
        listener = null
    }

    interface MomentAudioPlayerListener {
        fun audioStop()
    }

}
