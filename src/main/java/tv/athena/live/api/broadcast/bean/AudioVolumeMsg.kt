package tv.athena.live.api.broadcast.bean

/**
 *
 * @param uid 厂商推流uid
 * @param volume 音量值范围[0 - 100]
 */
data class AudioVolumeMsg(val uid: String, val volume: Int)
