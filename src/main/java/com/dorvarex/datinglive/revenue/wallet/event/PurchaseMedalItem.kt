/*
 * Wraps a single CouponMedalPackage as an event payload.
 */
package com.dorvarex.datinglive.revenue.wallet.event

import com.dorvarex.datinglive.revenue.wallet.data.CouponMedalPackage

data class PurchaseMedalItem(val item: CouponMedalPackage)
