/*
 * Describes a room-entry effect as a SlyMessage: the entering user's uid, nick and avatar, plus
 * the effect's type and URL.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass
import tv.athena.core.sly.SlyMessage

@ProguardKeepClass
data class LiveEnterEffectUnicast(
    val uid: Long,
    val nick: String,
    val avatar: String,
    val enterRoomEffectType: String,
    val enterRoomEffectUrl: String,
) : SlyMessage
