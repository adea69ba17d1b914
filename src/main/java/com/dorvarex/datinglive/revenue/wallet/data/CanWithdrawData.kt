/*
 * Holds an integer code plus certifiedUrl and msg strings, both nullable but defaulting to empty.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class CanWithdrawData(
        val code: Int,
        val certifiedUrl: String? = "",
        val msg: String? = ""
)
