/*
 * Carries a coupon store query's inputs; by default it asks for page 1 of 20 entries.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam

data class QueryCouponStoreParam(
    val ticket: String,
    val uid: Long,
    val appId: Int,
    val goodsType: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 20,
    val hasUsed: Boolean = false,
    public var seq: String = ""
)
