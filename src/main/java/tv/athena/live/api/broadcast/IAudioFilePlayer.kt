package tv.athena.live.api.broadcast

/**
 * 混音
 */
interface IAudioFilePlayer {

    /**
     * 播放音频
     * @param audioPath file to play
     */
    fun play(audioPath: String): Int

    /**
     * 资源释放
     */
    fun destroyAudioFilePlayer()

    /**
     * 设置混音播放音量
     * @param audioPath  filepath
     * @param volume  音量
     */
    fun setPlayVolume(audioPath: String, volume: Int)

    /**
     * 暂停播放
     */
    fun pause(audioPath: String)

    /**
     * 继续播放
     */
    fun resume(audioPath: String)

    /**
     * 停止本地文件播放
     */
    fun stop(audioPath: String)

    /**
     * 关闭播放
     */
    fun close(audioPath: String)

    /**
     * 播放进度观察者
     * @param callback 音频播放回调
     */
    fun addAudioPlayerCallback(
        audioPath: String,
        callback: AudioPlayerCallback
    )

    /**
     * 音频播放观察者
     */
    interface AudioPlayerCallback {
        /**
         * 音频回调
         * @param volume 音频播放音量
         * @param currentMs 当前播放时间
         * @param totalMs 总播放时间
         */
        fun onAudioFileVolume(volume: Long, currentMs: Long, totalMs: Long)

        /**
         * 播放结束回调
         */
        fun onAudioFilePlayEnd()
    }
}
