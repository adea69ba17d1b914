/*
 * Holds a coupon store query's outcome, as copied from the parsed server response for callers.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult

import com.yy.mobile.framework.revenuesdk.gift.bean.CouponStore

class QueryCouponStoreResult {
    var appId = 0
    var result = 0
    var message: String = ""
    var serverCurrentTime: Long = 0
    var userCouponList: List<CouponStore>? = null
}
