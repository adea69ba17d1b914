package tv.athena.live.api.roominfo

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectInfo

/**
 * A change of one mic seat: the seat's info and what changed.
 */
class MicInfo(val info: LiveInterconnectInfo, val status: MicStatus) {
    /**
     * Each value is one kind of change, reported through RoomInfoListener.onRoomInfoChange.
     */
    enum class MicStatus {
        MIC_EMPTY, MIC_LOCKED, MIC_UNLOCK, AUDIO_OPEN, AUDIO_CLOSE, VIDEO_OPEN, VIDEO_CLOSE,
        MIC_FOREGROUND, MIC_BACKGROUND, MIC_USER_INFO_CHANGE
    }
}
