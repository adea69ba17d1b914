package tv.athena.live.component.business.broadcasting.accessibility.time

/**
 * Hears each tick of the live timer: the seconds live so far, and the same as a time string.
 */
interface ObserTimeListener {
    /**
     * Seconds since going live. changeLiveTimeStr gets the same tick as text.
     */
    fun changeLiveTime(second: Long)

    fun changeLiveTimeStr(timeStr: String)
}
