package com.dorvarex.datinglive.revenue.streamlight.model

/**
 * One queued combo effect of a stream light item: combo count, effect level and its art URL.
 */
class StreamLightEffect {
    /**
     * Every field starts at 0 or "", never null.
     */
    var combo: Long = 0
    var level: Int = 0
    var effectUrl: String = ""
}
