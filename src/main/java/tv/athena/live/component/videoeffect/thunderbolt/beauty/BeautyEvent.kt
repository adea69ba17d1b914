/*
 * Sealed base type for the beauty states and events in this package.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty

sealed class BeautyEvent
