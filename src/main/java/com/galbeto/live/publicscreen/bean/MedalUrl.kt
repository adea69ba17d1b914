/*
 * Describes one medal image by URL, width and height; equal fields give equal map keys.
 */
package com.galbeto.live.publicscreen.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class MedalUrl(val url: String, val width: Int, val height: Int)
