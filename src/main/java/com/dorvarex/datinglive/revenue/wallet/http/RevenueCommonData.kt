/*
 * Generic response envelope that pairs a numeric code and a message with a typed payload.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class RevenueCommonData<T>(
        val code: Int,
        val msg: String,
        val data: T
)
