/*
 * One row of a rose purchase list: its RoseBuyItemType, group-edge flags and an untyped payload.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class RoseBuyData(
    var type: RoseBuyItemType,
    var isFirst: Boolean = false,
    var isLast: Boolean = false,
    var data: Any
)
