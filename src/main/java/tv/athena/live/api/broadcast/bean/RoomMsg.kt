package tv.athena.live.api.broadcast.bean

/**
 * @param txBitrate 本地推流总视频和音频的平均传输率
 * @param rxBitrate 拉流总视频和音频的平均传输率
 * @param txAudioBitrate 本地推流的平均音频码率
 * @param rxAudioBitrate 本地拉流的平均音频码率
 * @param txVideoBitrate 本地推流的平均视频码率
 * @param rxVideoBitrate 本地拉流的平均视频码率
 */
data class RoomMsg(
        val txBitrate: Int,
        val rxBitrate: Int,
        val txAudioBitrate: Int,
        val rxAudioBitrate: Int,
        val txVideoBitrate: Int,
        val rxVideoBitrate: Int
)
