/*
 * Immutable record of a package: integer id, privilegeId, price, minute and status fields, plus a
 * sendTicketCnt count with timeTip, ticketTip and ticketType strings, all non-null.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class CouponMedalPackage(
        val packageId: Int,
        val privilegeId: Int,
        val price: Int,
        val minute: Int,
        val timeTip: String,
        val sendTicketCnt: Int,
        val ticketTip: String,
        val ticketType: String,
        val status: Int
)
