/*
 * Immutable holder for a push id, two integer type codes and optional logo.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PushData(
    val pushId: String,
    val pushType: Int,
    val msgType: Int,
    val logo: String?
)
