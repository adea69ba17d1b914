/*
 * Holds one group-invite message with a user's avatar, nickname, uid and groupId.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

/**
@param msgType int 记录消息类型 取值：9-发出的群约请求 10-群约接受
 */
@ProguardKeepClass
data class InviteInGroupMessageInfo(
    val msgType: Int,
    val title: String,
    val avatar: String,
    val nickname: String,
    val uid: Long,
    val groupId: Long,
    val normalOrder: Boolean?
){
    /**
     * Nothing restricts msgType to these two values.
     */
    companion object {
        const val INVITE_SENT = 9
        const val INVITE_ACCEPT = 10
    }
}
