/*
 * Holds one payment option: SDK PayType, display name, resource id and payment type string.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import com.yy.mobile.framework.revenuesdk.payapi.PayType
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PayWayBean(
    var payType: PayType,
    var name: String,
    var resId: Int,
    var paymentType: String
)
