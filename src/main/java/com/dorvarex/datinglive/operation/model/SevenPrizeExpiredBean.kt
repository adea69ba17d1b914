/*
 * Immutable value holding one expired prize's id, end time, amount, name, picture URL and remark.
 */
package com.dorvarex.datinglive.operation.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SevenPrizeExpiredBean(
    val id: String,
    val endTime: Long,
    val amount: Int,
    val prizeName: String,
    val prizePicUrl: String,
    val remark: String
)
