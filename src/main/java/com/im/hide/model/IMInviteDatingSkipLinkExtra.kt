/*
 * Bundles twelve nullable, mutable properties: a user's avatar, nickname and uid, plus message and
 * push text, types and ids; readers must null-check each one before use.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class IMInviteDatingSkipLinkExtra(
        var avatar: String?,
        var businessType: Int?,
        var functionName: String?,
        var id: Long?,
        var msgDesc: String?,
        var msgType: Int?,
        var nickName: String?,
        var pushDesc: String?,
        var pushId: String?,
        var pushType: Int?,
        var subBusinessType: Int?,
        var uid: Long?
)
