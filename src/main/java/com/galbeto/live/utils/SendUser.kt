/*
 * Maps a LiveRoomUserInfo to a BaseSendUser, using an empty avatar when avatarUrl is null and
 * passing false as the final flag.
 */
package com.galbeto.live.utils

import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.reven.BaseSendUser

/**
 * 将直播间的用户信息转换为发送者信息
 * 
 * @return 发送者信息对象
 */
fun LiveRoomUserInfo.toSendUser(): BaseSendUser {
    return BaseSendUser(
        this.uid,
        this.nickName,
        this.avatarUrl ?: "",
        this.sex,
        false
    )
}
