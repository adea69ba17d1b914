/*
 * Pairs a mic seat's owner flag, MicStatus, sid and position with the seated user's profile.
 */
package com.dorvarex.datinglive.liveroom.bean

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import kotlin.jvm.JvmStatic
import tv.athena.annotation.ProguardKeepClass
import tv.athena.live.api.roominfo.MicInfo

@ProguardKeepClass
data class MemberOnMicStatus(
    var isOwner: Boolean,
    var status: MicInfo.MicStatus,
    var sid: Long,
    var position: Int,
    var userInfo: LiveRoomUserInfo
) {
    companion object {
        @JvmStatic
        fun from(isOwner: Boolean, status: MicInfo.MicStatus, sid: Long,
                 position: Int, info: LpfLiveinterconnect.LiveInterconnectInfo): MemberOnMicStatus {
            // The profile comes from LiveRoomUserInfo.from, so a null user or extend in the proto
            // yields default fields rather than failing.
            return MemberOnMicStatus(isOwner, status, sid, position, LiveRoomUserInfo.from(info))
        }
    }
}
