/*
 * Pairs an audio clip's url with its duration, internal to this module.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
internal data class CustomAudioData(
    val url: String,
    val duration: Int
)
