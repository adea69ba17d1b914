/*
 * Runs a WeChat app payment. sendPay parses the JSON payload into a WechatPayInfo, stores a
 * one-shot RevenueWechatPayCallback and sends a PayReq through the WeChat SDK. The result arrives
 * later, when outside code calls onWxPayResult; that resolves the pending Single and clears the
 * callback. The Single maps result codes to PayStatus, turns any error into PAY_FAIL and reports
 * to the caller's IPayCallback on the main thread. Only one callback is held, so calling sendPay
 * again before a result replaces the earlier one.
 */
package com.yy.mobile.framework.revenue.wxpay

import android.app.Activity
import android.text.TextUtils

import androidx.annotation.Keep

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class RevenueWechatPayService {

    /**
     * Replaced with a new instance on each sendPayReq call.
     */
    private var wechatApi: IWXAPI? = null

    /**
     * Result handler for the pending payment. sendPay sets it, and onWxPayResult invokes it and
     * then clears it.
     */
    var wechatPayCallback: RevenueWechatPayCallback? = null

    @Keep
    data class WechatPayInfo(
        var appId: String?,
        var sign: String?,
        var partnerId: String?,
        var prepayId: String?,
        var packageValue: String?,
        var nonceStr: String?,
        var timeStamp: String?,
        var cxt: Activity
    )

    @Keep
    enum class PayStatus {
        GET_PAY_INFO_SUCCESS,
        GET_PAY_INFO_FAIL,
        PAY_SUCCESS,
        PAY_FAIL,
        PAY_CANCEL
    }

    private fun sendPayReq(wechatPayInfo: WechatPayInfo) {
        val req = PayReq()
        req.appId = wechatPayInfo.appId
        req.partnerId = wechatPayInfo.partnerId
        req.prepayId = wechatPayInfo.prepayId
        req.packageValue = wechatPayInfo.packageValue
        req.nonceStr = wechatPayInfo.nonceStr
        req.timeStamp = wechatPayInfo.timeStamp
        req.sign = wechatPayInfo.sign
        // The API is built from the payment's Activity and registered with the payload's appid
        // before the request is sent.
        wechatApi = WXAPIFactory.createWXAPI(wechatPayInfo.cxt, null)
        this.wechatApi?.registerApp(req.appId)
        this.wechatApi?.sendReq(req)
    }

    fun transToWechatPayInfo(cxt: Activity, payload: String?): WechatPayInfo? {
        try {
            // A null or empty payload skips parsing and returns null. Invalid JSON throws, is
            // logged and also returns null.
            if (!TextUtils.isEmpty(payload)) {
                RLog.info(TAG, "payUrl=$payload")

                val searchObj = JSONObject(payload)
                // optString returns an empty string for a missing key, so a payload without some
                // fields still builds an object instead of failing.
                val result = WechatPayInfo(
                    searchObj.optString("appid"), searchObj.optString("sign"),
                    searchObj.optString("partnerid"), searchObj.optString("prepayid"),
                    searchObj.optString("package"), searchObj.optString("noncestr"),
                    searchObj.optString("timestamp"),
                    cxt
                )
                return result
            }
        } catch (e: Exception) {
            RLog.error(TAG, "transToWechatPayInfo ${e.message}", e)
        }
        return null
    }

    fun sendPay(uid: Long, activity: Activity, payload: String?, callback: IPayCallback<PurchaseInfo>?) {
        // The create block runs on an io thread because of subscribeOn, so the callback is stored
        // and the request is sent off the main thread.
        Single.create<PayStatus> { emitter ->
            val wechatPayInfo = transToWechatPayInfo(activity, payload)
            if (wechatPayInfo != null) {
                wechatPayCallback = object : RevenueWechatPayCallback {
                    override fun onPayResult(code: Int, msg: String?) {
                        // Code 0 gives PAY_SUCCESS and -2 gives PAY_CANCEL. Any other code raises
                        // an error, which onErrorReturnItem turns into PAY_FAIL; for example, code
                        // -1 leads to onFail(-1, ...).
                        when (code) {
                            0 -> {
                                emitter.onSuccess(PayStatus.PAY_SUCCESS)
                            }
                            -2 -> {
                                emitter.onSuccess(PayStatus.PAY_CANCEL)
                            }
                            else -> {
                                if (!emitter.isDisposed) {
                                    emitter.onError(Throwable("pay fail, code=" + code + ",msg=" + msg))
                                }
                            }
                        }
                    }
                }
                sendPayReq(wechatPayInfo)
            } else {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable("transToWechatPayInfo exception"))
                }
            }
        }.onErrorReturnItem(PayStatus.PAY_FAIL)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PayStatus> {
                when (it) {
                    // Success reports a PurchaseInfo with two empty strings and the uid that was
                    // passed in.
                    PayStatus.PAY_SUCCESS -> callback?.onSuccess(PurchaseInfo("", "", uid))
                    PayStatus.PAY_CANCEL -> callback?.onFail(-2, "取消支付")
                    else -> callback?.onFail(-1, "支付异常")
                }
            }, Consumer {
                callback?.onFail(-1, "支付异常")
            })
    }

    fun onWxPayResult(code: Int, msg: String?) {
        wechatPayCallback?.onPayResult(code, msg)
        // The callback is cleared after one use, so a repeated result with no new sendPay is
        // ignored.
        wechatPayCallback = null
    }

    companion object {
        private const val TAG = "WechatPayService"
    }

}
