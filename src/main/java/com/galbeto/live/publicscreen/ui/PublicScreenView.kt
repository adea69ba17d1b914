package com.galbeto.live.publicscreen.ui

import tv.athena.revenue.api.event.GiftBroadcastEvent

/**
 * State of the room's public screen shared by all its view models: the last gift broadcast shown,
 * so a repeated delivery is not shown twice.
 */
object PublicScreenView {
    /**
     * Process-wide, so it outlives rooms and activities. Null until the first broadcast is stored.
     */
    var lastGiftBroadcast: GiftBroadcastEvent? = null
}
