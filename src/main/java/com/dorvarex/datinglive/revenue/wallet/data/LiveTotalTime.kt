/*
 * Wraps a single non-null Long named time in an immutable data class.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class LiveTotalTime(
        val time: Long
)
