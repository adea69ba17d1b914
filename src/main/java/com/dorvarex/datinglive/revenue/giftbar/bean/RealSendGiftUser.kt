package com.dorvarex.datinglive.revenue.giftbar.bean

import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import tv.athena.annotation.ProguardKeepClass

/**
 * A model class that models a real send gift's user
 */
@ProguardKeepClass
data class RealSendGiftUser(
    /**
     * Receiver uid
     */
    val toUid: Long,
    /**
     * Receiver user name
     */
    val toUserName: String,
    /**
     * Receiver user avatar
     */
    val toUserAvatar: String,
    /**
     * Receiver user sex
     */
    val toUserSex: Int,
    /**
     * The optional associated match marker uid when send gift
     */
    var matchMakerUid: Long = 0L,

    /**
     * The room type when send gift
     * See [com.dorvarex.datinglive.liveroom.RoomType]
     */
    var roomType: RoomType = RoomType.OPEN, // The default room type is OPEN
    /**
     * The role received in room when sent
     */
    var receiverRoleType: RoleType = RoleType.Audience, // The default receive design is Audience


    /**
     * The on mic user index, -1 by default.
     */
    var onMicIndex: Int = -1,

    /**
     * The type of sent user
     */
    var toUserType: Int = 1,

    /**
     * Receiver user play game id
     */
    var playGameId: String? = null,

    /**
     * Is the receiver user robot?
     */
    val toUserIsRobot: Boolean = false
)
