/*
 * Builds the fixed list of payment methods offered for selection. Each PayWayBean pairs a PayType
 * with a localized label, an icon resource and a string tag. Both builders return a new mutable
 * list on each call, with the same two entries in the same order, so positions match between the
 * normal and large variants.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import android.content.Context
import com.dorvarex.datinglive.revenue.R
import com.yy.mobile.framework.revenuesdk.payapi.PayType

object PayWayProvider {
    fun createPayWays(context: Context): ArrayList<PayWayBean> {
        return arrayListOf(
            PayWayBean(
                PayType.WECHAT_PAY,
                context.getString(R.string.wechat),
                R.drawable.pay_icon_wechat,
                "weixinpay"
            ),
            PayWayBean(
                PayType.ALI_PAY,
                context.getString(R.string.alipay),
                R.drawable.pay_icon_ali,
                "alipay"
            )
        )
    }

    /**
     * This is the same list as createPayWays, but each label has the pay string appended and the
     * larger icon drawables are used.
     */
    fun createBigPayWays(context: Context): ArrayList<PayWayBean> {
        return arrayListOf(
            PayWayBean(
                PayType.WECHAT_PAY,
                context.getString(R.string.wechat) + context.getString(R.string.pay),
                R.drawable.pay_icon_wechat_big,
                "weixinpay"
            ),
            PayWayBean(
                PayType.ALI_PAY,
                context.getString(R.string.alipay) + context.getString(R.string.pay),
                R.drawable.pay_icon_ali_big,
                "alipay"
            )
        )
    }
}
