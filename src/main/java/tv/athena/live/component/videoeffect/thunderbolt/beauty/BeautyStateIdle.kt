/*
 * Singleton beauty event for the idle state; it carries no data.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty

object BeautyStateIdle : BeautyEvent()
