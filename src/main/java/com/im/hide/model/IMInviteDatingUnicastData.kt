/*
 * Carries one invite record: a required id, optional profile and message fields, and reassignable
 * pushData and privilege.
 */
package com.im.hide.model

import com.dorvarex.datinglive.commonbusiness.bean.Privilege
import tv.athena.annotation.ProguardKeepClass

/**
 * pushData has no default, so every caller must pass it, even as null.
 */
@ProguardKeepClass
data class IMInviteDatingUnicastData(
        val id: Long,
        val uid: Long? = null,
        val nickName: String? = null,
        val avatar: String? = null,
        val sid: Long? = null,
        val msg: String? = null,
        var pushData: IMInviteDatingCastPushData?,
        var privilege: Privilege? = null
)
