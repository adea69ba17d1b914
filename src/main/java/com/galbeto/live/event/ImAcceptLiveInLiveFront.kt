/*
 * Immutable event carrying inviteId and sid; both flags default to false, and the class is kept by
 * ProGuard.
 */
package com.galbeto.live.event

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ImAcceptLiveInLiveFront(
        val inviteId: Long,
        val sid: Long,
        val autoRequestMic: Boolean = false,
        val owner: Boolean = false
)
