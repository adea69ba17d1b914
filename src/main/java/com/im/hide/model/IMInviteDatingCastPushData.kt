/*
 * Holds push id, push type, message type and style data, each nullable and mutable.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class IMInviteDatingCastPushData(
        var pushId: String?,
        var pushType: Int?,
        var msgType: Int?,
        var styleData: String?
)
