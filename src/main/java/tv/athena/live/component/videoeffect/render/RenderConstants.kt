/*
 * Declares RenderConstants as an internal singleton object with no members.
 */
package tv.athena.live.component.videoeffect.render

internal object RenderConstants
