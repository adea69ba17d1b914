package tv.athena.live.api.roominfo

import com.yy.liveplatform.proto.nano.LpfUser.UserInfo

/**
 * The room's info as its listeners see it.
 */
class RoomInfoWrapper {
    /**
     * Numbers start at 0, and title, cover and anchor start as null.
     */
    var sid: Long = 0
    var title: String? = null
    var coverUrl: String? = null
    var anchorInfo: UserInfo? = null
    var anchorLiveStatus: Int = 0
    var businessType: Int = 0
    var channelClose: Boolean = false
}
