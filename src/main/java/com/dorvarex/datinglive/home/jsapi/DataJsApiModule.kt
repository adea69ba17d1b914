package com.dorvarex.datinglive.home.jsapi

import com.google.gson.JsonObject
import com.dorvarex.datinglive.commonbusiness.util.UserIdUtil
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.webview.api.IJsApiModule
import com.dorvarex.webview.api.IJsSupportWebApi
import com.dorvarex.webview.bean.ResultData
import com.dorvarex.webview.url.JsonHelper as JsonParser
import tv.athena.auth.api.AuthApi
import tv.athena.core.axis.AxisCenter

/**
 * Routes the page's calls in the "data" module to its two method objects by method name.
 */
class DataJsApiModule : IJsApiModule {

    companion object {

        private const val TAG = "JsApiDataModule"
    }

    /**
     * Each method object is created once per module and holds no state, so repeated calls reuse
     * the same instance.
     */
    private val getUserInfoMethod = GetUserInfoMethod()
    private val webTicketMethod = WebTicketMethod()

    override fun moduleName(): String {
        return "data"
    }

    // The method results reach the page through the callback; the return value is always the error result.
    override fun invoke(method: String, param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
        // A method name matching neither object invokes no callback, so the page receives only the
        // error result returned below.
        when (method) {
            getUserInfoMethod.methodName() -> getUserInfoMethod.invoke(param, callback, webApi)
            webTicketMethod.methodName() -> webTicketMethod.invoke(param, callback, webApi)
        }
        return JsonParser.toJson(ResultData(-1, "", ""))
    }

    /**
     * release this js api module
     */
    override fun release() {

    }

    class GetUserInfoMethod : IJsApiModule.IJsApiMethod {

        override fun methodName(): String {
            return "getUserInfo"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            DatingLogger.info(TAG, "getUserInfo : $param")
            val resultMap = JsonObject()
            val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
            val userInfo = userInfoService?.getMyUserInfo()
            // The uid is always set, even when the service or user info is missing; the name and
            // avatar fields then fall back to empty strings.
            resultMap.addProperty("uid", UserIdUtil.getUserId())
            resultMap.addProperty("nickName", userInfo?.nickName ?: "")
            resultMap.addProperty("iconUrl", userInfo?.avatar ?: "")
            // Both iconUrl and hdlogo carry the same avatar value.
            resultMap.addProperty("hdlogo", userInfo?.avatar ?: "")
            // Backslashes are doubled before single quotes are escaped, so the JSON fits inside
            // the single-quoted string passed to the callback; reversing the order would double
            // the backslash added before each quote. For example, a nickname it's becomes it\'s.
            val quotedResult = resultMap.toString().replace("\\", "\\\\").replace("'", "\\'")
            callback?.invokeCallback("'$quotedResult'")
            // The caller gets the unescaped JSON, unlike the callback.
            return resultMap.toString()
        }
    }

    class WebTicketMethod : IJsApiModule.IJsApiMethod {

        override fun methodName(): String {
            return "webTicket"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            DatingLogger.info(TAG, "getOTP : $param")
            // The result of AuthApi.getOtp is serialized to JSON, and the same string goes to the
            // callback in single quotes and back to the caller.
            val ticket = JsonParser.toJson(AuthApi.getOtp())
            callback?.invokeCallback("'$ticket'")
            return ticket
        }

    }

}
