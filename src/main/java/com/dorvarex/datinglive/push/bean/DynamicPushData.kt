/*
 * Holds four mutable push fields, all nullable; the data class gives value-based equality and
 * copy.
 */
package com.dorvarex.datinglive.push.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class DynamicPushData(
    var pushtext: String?,
    var skiplink: String?,
    var pushId: Long?,
    var pushTitle: String?
)
