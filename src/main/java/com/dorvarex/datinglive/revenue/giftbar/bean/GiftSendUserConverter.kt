/*
 * Converts gift-receiver data between BaseSendUser, LiveRoomUserInfo and RealSendGiftUser, and
 * fills a RealSendGiftUser with the current live-room state. The conversions copy only receiver
 * uid, name, avatar, sex and robot flag, so the other RealSendGiftUser fields keep their defaults
 * or are dropped. fillFromLiveRoom reads ILiveRoomInfoMgr from AxisCenter at each step. If that
 * service is absent, it falls back to 0, OPEN and Audience and leaves playGameId as it was.
 */
package com.dorvarex.datinglive.revenue.giftbar.bean

import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.reven.BaseSendUser

object GiftSendUserConverter {
/**
 * Turn [RealSendGiftUser] to [BaseSendUser]
 */
fun toBaseSendUser(realSendGiftUser: RealSendGiftUser): BaseSendUser {
    // Match-maker uid, room type, role, mic index, user type and game id are not carried into
    // BaseSendUser.
    return BaseSendUser(
            realSendGiftUser.toUid,
            realSendGiftUser.toUserName,
            realSendGiftUser.toUserAvatar,
            realSendGiftUser.toUserSex,
            realSendGiftUser.toUserIsRobot
    )
}

/**
 * Turn [BaseSendUser] to [RealSendGiftUser]
 */
fun fromBaseSendUser(baseSendUser: BaseSendUser): RealSendGiftUser {
    return RealSendGiftUser(
            baseSendUser.toUid,
            baseSendUser.toUserName,
            baseSendUser.toUserAvatar,
            baseSendUser.toUserSex,
            toUserIsRobot = baseSendUser.toUserIsRobot
    )
}

/**
 * Turn [LiveRoomUserInfo] to [RealSendGiftUser]
 */
fun fromLiveRoomUser(liveRoomUserInfo: LiveRoomUserInfo): RealSendGiftUser {
    // A null avatar becomes an empty string, and a live-room user is always marked as not a robot.
    return RealSendGiftUser(
            liveRoomUserInfo.uid,
            liveRoomUserInfo.nickName,
            liveRoomUserInfo.avatarUrl ?: "",
            liveRoomUserInfo.sex,
            toUserIsRobot = false
    )
}

// Fill parts of the data with current data in the live room
fun fillFromLiveRoom(realSendGiftUser: RealSendGiftUser): RealSendGiftUser {
    // Fill the matchMaker uid, it might be 0
    realSendGiftUser.matchMakerUid = tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.hostUserInfoLiveData?.value?.uid
            ?: 0L

    // Fill the current room type
    realSendGiftUser.roomType = tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.roomType?.value
            ?: RoomType.OPEN

    // Fill the role type of the receiver
    var receiverRoleType = RoleType.Audience
    // The role starts as Audience. The owner check may raise it to Owner, and the later guest
    // check overrides that with Guest if the uid also matches a guest.
    val toUserUid = realSendGiftUser.toUid
    tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.let {
        if (toUserUid == it.currentHostUserInfo?.uid) {
            receiverRoleType = RoleType.Owner
        }
    }
    tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.let {
        // Find if it is in the guests
        it.guestUserInfoLiveData?.run {
            for (liveData in this) {
                if (toUserUid == liveData.value?.uid) {
                    receiverRoleType = RoleType.Guest
                    break
                }
            }
        }
    }
    realSendGiftUser.receiverRoleType = receiverRoleType

    // play game id
    tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentPlayVOLiveData?.value?.also {
        // The game id is set only for an active play whose targetId equals the room sid as text,
        // for example sid 123 against "123".
        if (it.active && it.targetId == tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid?.toString()) {
            realSendGiftUser.playGameId = it.id
        }
    }

    // Returns the same instance it was given, changed in place.
    return realSendGiftUser
}
}
