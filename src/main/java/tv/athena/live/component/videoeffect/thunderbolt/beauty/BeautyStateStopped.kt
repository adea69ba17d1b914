/*
 * Singleton beauty event for the stopped state; it carries no data.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty

object BeautyStateStopped : BeautyEvent()
