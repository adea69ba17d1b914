/*
 * Result of starting a live session, carrying only a message string.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class StartLiveResultBean(
        var msg : String
)
