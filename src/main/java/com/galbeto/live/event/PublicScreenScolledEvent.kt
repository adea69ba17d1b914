/*
 * Event carrying a single flag that records whether scrolling happened.
 */
package com.galbeto.live.event

data class PublicScreenScolledEvent(val scrolled: Boolean)
