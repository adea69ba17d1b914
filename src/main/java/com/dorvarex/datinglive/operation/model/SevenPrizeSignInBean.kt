/*
 * Immutable value for one sign-in prize keyed by day count; remark defaults to empty when omitted.
 */
package com.dorvarex.datinglive.operation.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SevenPrizeSignInBean(
    val days: Int,
    val prizePicUrl: String,
    val prizeName: String,
    val amount: Int,
    val remark: String = ""
)
