/*
 * Keeps one audio file player per file path and drives it through the playback engine. play
 * creates and opens a player the first time a path is used, caches it in players, then starts and
 * publishes it. The other per-path calls look the player up and do nothing when the path has no
 * entry, so they only take effect after a successful play. close or destroyAudioFilePlayer
 * releases players.
 */
package tv.athena.live.component.business.broadcasting.accessibility.audio

import android.os.Handler
import android.os.Looper
import com.pelmezo.livesdk.ThunderAudioFilePlayer
import tv.athena.live.api.broadcast.IAudioFilePlayer
import tv.athena.live.basesdk.event.ThunderEngineProxy
import tv.athena.live.utils.AthliveLog
import java.util.HashMap

/**
 * 媒体文件播放
 */
internal class AudioFilePlayerImpl : IAudioFilePlayer {


    /**
     * 音频文件播放列表,参见[ThunderAudioFilePlayer]
     */
    val players = HashMap<String, ThunderAudioFilePlayer>()


    /**
     * Used to run the stop that follows playback end on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 播放音频文件
     *
     * @param audioPath 音频文件
     */
    override fun play(audioPath: String): Int {
        val player: ThunderAudioFilePlayer?
        if (players.containsKey(audioPath)) {
            player = players[audioPath]
        } else {
            player = ThunderEngineProxy.instance?.createAudioFilePlayer()
            // Returns -1 when there is no engine instance or the file fails to open; the new
            // player is then not cached.
            if (player == null || !player.open(audioPath)) {
                return -1
            }
            players[audioPath] = player
            AthliveLog.logInfo(TAG, "play ($audioPath)")
        }

        // Runs for both new and cached players, so a second play on the same path reuses the
        // cached player and calls play on it again.
        player?.play()
        player?.enablePublish(true)

        return 0
    }

    /**
     * 暂停播放
     *
     * @param audioPath 指定音频文件
     */
    override fun pause(audioPath: String) {
        players[audioPath]?.pause()
    }

    /**
     * 播放恢复
     *
     * @param audioPath 指定音频文件
     */
    override fun resume(audioPath: String) {
        players[audioPath]?.resume()
    }

    /**
     * 停止播放
     *
     * @param audioPath 指定音频文件
     */
    override fun stop(audioPath: String) {
        players[audioPath]?.stop()
    }


    override fun close(audioPath: String) {
        // Removing first means a second close on the same path returns at once.
        val player = players.remove(audioPath) ?: return
        player.close()
        ThunderEngineProxy.instance?.destroyAudioFilePlayer(player)
    }

    /**
     * 播放器销毁
     */
    override fun destroyAudioFilePlayer() {
        // Destroys each player without calling close on it, then empties the map.
        for (player in players) {
            ThunderEngineProxy.instance?.destroyAudioFilePlayer(players[player.key]!!)
        }
        players.clear()
    }

    /**
     * 音频文件音量设定
     *
     * @param audioPath 指定音频文件
     * @param volume    设置播放音量
     */
    override fun setPlayVolume(audioPath: String, volume: Int) {
        players[audioPath]?.setPlayVolume(volume)

    }

    override fun addAudioPlayerCallback(audioPath: String, callback: IAudioFilePlayer.AudioPlayerCallback) {
        players[audioPath]?.setPlayerNotify(object : ThunderAudioFilePlayer.IThunderAudioFilePlayerCallback {
            override fun onAudioFilePlayEnd() {
                callback.onAudioFilePlayEnd()
                // The caller is notified first. The stop runs later and looks the player up again,
                // so it is skipped if close removed the player in the meantime.
                mainHandler.post(object : Runnable {
                    override fun run() {
                        AthliveLog.logInfo(TAG, "AudioFilePlayerImpl  onAudioFilePlay Stop ${Thread.currentThread()}")
                        players[audioPath]?.stop()
                    }
                })
            }

            override fun onAudioFilePlayError(errorCode: Int) {}

            override fun onAudioFileVolume(volume: Long, currentMs: Long, totalMs: Long) {
                callback.onAudioFileVolume(volume, currentMs, totalMs)
            }
        })
    }

    companion object {
        private const val TAG = "AudioFilePlayerImpl"
    }
}
