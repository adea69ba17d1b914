/*
 * Carries a required id and an optional sid, both read-only Longs.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class IMBlindDateCallback(
    val id: Long,
    val sid: Long?,
)
