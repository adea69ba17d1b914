/*
 * Counts the whole days left before a coupon's end time, rounding any partial day up.
 */
package com.dorvarex.datinglive.revenue.util

import com.yy.mobile.framework.revenuesdk.gift.bean.CouponStore
import kotlin.math.ceil

object CouponUtil  {
    fun getRemainingDays(couponStore: CouponStore?, now: Long): Int {
        if(couponStore == null){
            return 0
        }
        if(couponStore.validEndTime <=now){
            return 0
        }
        val remainingTime = couponStore.validEndTime - now
        // 86400000 ms is one day, so 1.5 days left gives 2.
        return ceil(remainingTime.toDouble() / 86400000).toInt()
    }
}
