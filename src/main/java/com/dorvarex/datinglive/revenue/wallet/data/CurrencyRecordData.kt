/*
 * Wraps one list row as a mutable type tag, an untyped non-null payload, and first/last flags
 * defaulting to false.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class CurrencyRecordData(
        var type: CurrencyItemType,
        var isFirst: Boolean = false,
        var isLast: Boolean = false,
        var data: Any
)
