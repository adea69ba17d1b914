/*
 * Carries a live-room invitation: an id, the room sid, and two users, each given by a uid,
 * nickname and avatar.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ImInviteLiveUnicast(
        val id: Long,
        val sid: Long,
        val uid: Long,
        val nickName: String,
        val avatar: String,
        val inviteUid: Long,
        val inviteNickName: String,
        val inviteAvatar: String

)
