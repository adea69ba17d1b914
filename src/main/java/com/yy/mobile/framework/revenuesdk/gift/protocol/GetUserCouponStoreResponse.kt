/*
 * Parses the JSON reply to a coupon store query as soon as it is constructed. Parsing fills public
 * fields, which rspResult then copies into a QueryCouponStoreResult for callers. Because parsing
 * runs in the init block, the fields hold their final values once construction returns. A reply
 * whose cmd is not 2047 leaves every field at its default.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse
import com.yy.mobile.framework.revenuesdk.gift.bean.CouponStore
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.QueryCouponStoreResult
import org.json.JSONObject

class GetUserCouponStoreResponse(val data: String) : IBaseJsonResponse {
    var seq: String = ""
    var uid: Long = 0
    var appId: Int = 0
    var result: Int = 0
    var message: String = ""
    var serverCurrentTime: Long = 0
    var userCouponList: List<CouponStore>? = null

    /**
     * Runs after the property initializers above, so the parsed values are not overwritten by
     * their defaults.
     */
    init {
        parserResponse(data)
    }

    override fun parserResponse(jsonMsg: String?) {
        // Malformed text makes this constructor throw, and nothing here catches it, so the
        // exception leaves the object's constructor.
        val jsonObj = JSONObject(jsonMsg)
        val cmd = jsonObj.optInt("cmd", 0)
        if (cmd != 2047) {
            return
        }
        seq = jsonObj.optString("seq")
        uid = jsonObj.optLong("uid")
        appId = jsonObj.optInt("appId")
        result = jsonObj.optInt("result")
        message = jsonObj.optString("message")
        serverCurrentTime = jsonObj.optLong("serverCurrentTime")
        val jsonArr = jsonObj.optJSONArray("userCouponList")
        // A missing or empty array leaves userCouponList null rather than an empty list.
        if (jsonArr != null && jsonArr.length() > 0) {
            val list = mutableListOf<CouponStore>()
            userCouponList = list
            for (i in 0 until jsonArr.length()) {
                val obj = jsonArr.optJSONObject(i)
                list.add(CouponStore.fromJson(obj))
            }
        }
    }

    /**
     * Only a result code of 1 counts as success. A reply skipped for its cmd keeps result at 0, so
     * it reads as failure.
     */
    fun isSuccess(): Boolean {
        return result == 1
    }

    /**
     * Builds a new QueryCouponStoreResult on each access. The coupon list is shared by reference,
     * not copied.
     */
    val rspResult: QueryCouponStoreResult
        get() {
            return QueryCouponStoreResult().also {
                it.appId = appId
                it.message = message
                it.serverCurrentTime = serverCurrentTime
                it.userCouponList = userCouponList
            }
        }
}
