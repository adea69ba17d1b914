/*
 * Pairs a revenue SDK ProductInfo with an optional PayBackRose; callers must handle products whose
 * payBackRose is null.
 */
package com.dorvarex.datinglive.reven

import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ProductPayBackRose(
    val productInfo: ProductInfo,
    /**
     * 返送玫瑰配置，可能为null
     */
    val payBackRose: PayBackRose? = null
)
