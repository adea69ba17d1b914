/*
 * Callback with a single notification, onInitFinish, which takes no arguments.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty

interface OrangeFilterListener {
    fun onInitFinish()
}
