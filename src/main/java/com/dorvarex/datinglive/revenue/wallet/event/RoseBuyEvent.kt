/*
 * Event payload that wraps a single ProductPayBackRose value.
 */
package com.dorvarex.datinglive.revenue.wallet.event

import com.dorvarex.datinglive.reven.ProductPayBackRose

data class RoseBuyEvent(
    val productPayBackRose: ProductPayBackRose
)
