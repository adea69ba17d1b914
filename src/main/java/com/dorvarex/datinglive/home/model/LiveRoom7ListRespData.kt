/*
 * Pairs an optional VideoRoom7Bean list with an optional extend string, both null by default.
 */
package com.dorvarex.datinglive.home.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class LiveRoom7ListRespData(
        val list: List<VideoRoom7Bean>? = null,
        val extend: String? = null)
