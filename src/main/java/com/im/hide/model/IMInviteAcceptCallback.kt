/*
 * Holds only a nullable sid, so every reader must handle null.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class IMInviteAcceptCallback(
    val sid: Long?
)
