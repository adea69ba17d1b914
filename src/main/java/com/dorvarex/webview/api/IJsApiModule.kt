/*
 * Contract for a named bridge module that runs a JavaScript call by method name, given a parameter
 * string, an optional callback and the hosting web API.
 */
package com.dorvarex.webview.api

import org.json.JSONException

interface IJsApiModule {

    interface IJsApiMethod {

        @Throws(JSONException::class)
        fun invoke(param: String, callback: IJSCallback?, webApi: IJsSupportWebApi): String

        fun methodName(): String

    }

    interface IJSCallback {

        fun invokeCallback(param: String)

    }

    @Throws(JSONException::class)
    fun invoke(method: String, param: String, callback: IJSCallback?, webApi: IJsSupportWebApi): String

    fun release()

    fun moduleName(): String

}
