/*
 * Builds the outgoing coupon store query. It serializes a QueryCouponStoreParam into a JSON body
 * under command 1047 and wraps it in a PSCIMessageRequest stored on the base class.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.BaseJsonRequest
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest
import com.yy.mobile.framework.revenuesdk.gift.requestparam.QueryCouponStoreParam
import org.json.JSONObject

class GetUserCouponStoreRequest(private val params: QueryCouponStoreParam) : BaseJsonRequest() {

    override fun constructPSCIMessageRequest() {
        // Stays empty if serialization throws. The message is then still built, but with an empty
        // body.
        var jsonRequest = ""
        val jsonBody = JSONObject()
        try {
            jsonBody.put("cmd", 1047)
            jsonBody.put("seq", params.seq)
            jsonBody.put("uid", params.uid)
            jsonBody.put("appId", params.appId)
            jsonBody.put("ticket", params.ticket)
            jsonBody.put("goodsType", params.goodsType)
            jsonBody.put("hasUsed", params.hasUsed)
            jsonBody.put("page", params.page)
            jsonBody.put("pageSize", params.pageSize)
            jsonRequest = jsonBody.toString()
        } catch (e: Exception) {
            RLog.error(TAG, "constructPSCIMessageRequest error.", e)
        }
        // Command 1047 appears in both the body and the message header. The matching response
        // parser accepts only command 2047.
        psciMessageRequest = PSCIMessageRequest(1047, params.appId, 0, jsonRequest)
    }

    companion object {
        private const val TAG = "GetUserCouponStoreRequest"
    }
}
