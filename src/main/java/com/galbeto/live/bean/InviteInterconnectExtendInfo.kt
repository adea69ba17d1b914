/*
 * Extra data for a co-host invite: users already on mic, a running payRoseCount total and the live
 * business type.
 */
package com.galbeto.live.bean

import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo

import tv.athena.annotation.ProguardKeepClass

/**
 * position and userType have defaults, so callers may leave them out.
 */
@ProguardKeepClass
data class InviteInterconnectExtendInfo(
        val userInfoList: List<LiveRoomUserInfo>,               // 房间已上麦用户信息列表
        val payRoseCount: Int,                                      // 累计送出月令数量
        val liveBzType: Int,                                        // 直播业务类型
        val position: Int = -1,
        val userType: String = ""
)
