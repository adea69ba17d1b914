/*
 * Singleton beauty event for the ready state; it carries no data.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty

object BeautyStateReady : BeautyEvent()
