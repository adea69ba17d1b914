/*
 * Shows payment feedback. showPayError turns a payment error code into a toast, and
 * showWaitingPayDialog opens a dialog with no buttons that names the payment method while a result
 * is pending. Neither keeps state; each call needs a Context for string lookup and a PayWayBean
 * whose name fills the format strings.
 */
package com.dorvarex.datinglive.revenue.util

import android.app.AlertDialog
import android.content.Context
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.data.PayWayBean
import tv.athena.live.api.revenue.pay.PayStatus

/**
 * 支付结果相关提示
 */
internal object PayResultHelper {
    fun showPayError(context: Context, errorCode: Int, payWayBean: PayWayBean) {
        // -8 is handled before PayStatus.valueOf is called, so it shows
        // pay_error_first_charge_used and returns without reaching the when.
        if(errorCode == -8){
            ToastHelper.showResText(R.string.pay_error_first_charge_used)
            return
        }

        // The NOT_SUPPORT, SERVICE_UNAVAILABLE and SERVICE_DISCONNECTED messages are format
        // strings filled with payWayBean.name. Any status not listed shows pay_error_else.
        when (PayStatus.valueOf(errorCode)) {
            PayStatus.NOT_SUPPORT -> {
                val name = context.getString(R.string.pay_error_not_support)
                ToastHelper.showText(String.format(name, payWayBean.name))
            }
            PayStatus.ITEM_ALREADY_OWNED -> {
                // 商品已拥有
                ToastHelper.showResText(R.string.pay_error_item_already_owned)
            }
            PayStatus.USER_CANCELED -> {
                // 用户取消购买
                ToastHelper.showResText(R.string.pay_error_user_canceled)
            }
            PayStatus.SERVICE_UNAVAILABLE -> {
                val string = context.getString(R.string.pay_error_service_unavailable)
                ToastHelper.showText(String.format(string, payWayBean.name))
            }
            PayStatus.SERVICE_DISCONNECTED -> {
                val string = context.getString(R.string.pay_error_service_disconnected)
                ToastHelper.showText(String.format(string, payWayBean.name))
            }
            PayStatus.SEVER_ERROR, PayStatus.WRONG_ARGS -> {
                // 服务器差错 / 错误参数
                ToastHelper.showResText(R.string.pay_error_sever_error)
            }
            PayStatus.RECHARGING -> {
                ToastHelper.showResText(R.string.pay_error_recharging)
            }
            else -> {
                // 其他
                ToastHelper.showResText(R.string.pay_error_else)
            }
        }
    }

    fun showWaitingPayDialog(context: Context, payWayBean: PayWayBean): AlertDialog {
        var name: String
        val pay = context.getString(R.string.pay)
        // The localized pay word is appended only when the name does not already contain it, so it
        // is never repeated. Example: a name that already includes it is used unchanged.
        name = if (payWayBean.name.contains(pay)) {
            payWayBean.name
        } else {
            payWayBean.name + pay
        }
        // The dialog is shown here and returned already visible; closing it is left to the caller.
        return CommonBusinessDialogUtil.createCommonDialog(context, CommonBusinessDialogUtil.DialogType.OnlyTitleNoButton, String.format(context.getString(R.string.waiting_pay_result), name)).also { it.show() }
    }
}
