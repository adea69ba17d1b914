/*
 * Carries the sid of an assigned room as one immutable Long.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class AssignRoomBean(
        val sid: Long
)
