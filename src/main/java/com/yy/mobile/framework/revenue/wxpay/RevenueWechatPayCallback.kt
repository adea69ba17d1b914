package com.yy.mobile.framework.revenue.wxpay

/** WeChat's answer to a payment request: code 0 paid, -2 cancelled, anything else failed. */
interface RevenueWechatPayCallback {
    /**
     * msg can be null, so read it with a null check.
     */
    fun onPayResult(code: Int, msg: String?)
}
