/*
 * Pairs a lastId Long with a nullable RevenueRecordResult, so callers must handle a response whose
 * data is absent.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RevenueRecordResult

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class CurrencyRecordRespData(
    val lastId: Long,
    val data: RevenueRecordResult?
)
