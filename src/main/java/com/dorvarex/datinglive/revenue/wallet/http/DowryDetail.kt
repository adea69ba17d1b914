/*
 * One entry of a dowry detail page, holding amountOrig, amountChange, optType, optTime and
 * description.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class DowryDetail(

    val amountOrig: Long,

    val amountChange: Long,

    val optType: Int,

    val optTime: Long,

    val description: String
)
