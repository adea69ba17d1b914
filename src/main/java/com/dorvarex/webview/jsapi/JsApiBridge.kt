package com.dorvarex.webview.jsapi

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.webview.api.IJsApiModule
import com.dorvarex.webview.api.IJsSupportWebApi
import com.dorvarex.webview.bean.ResultData
import com.dorvarex.webview.url.JsonHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * The object a page reaches as window.AndroidJSInterfaceV2: invoke(module, method, params,
 * callback) runs the method of the registered module and returns its result. A method that
 * answers later calls the page's callback function, named by the page, with its result.
 */
class JsApiBridge(private val webView: WebView, private val webApi: IJsSupportWebApi?) {

    /**
     * invoke runs on the WebView's JavaScript thread, apart from the thread that registers
     * modules, so the map is concurrent.
     */
    private val modules = ConcurrentHashMap<String, IJsApiModule>()

    fun addApiModule(module: IJsApiModule) {
        // There is one module per name; a later module with the same name replaces the earlier
        // one.
        modules[module.moduleName()] = module
    }

    /** Forgets the modules; they belong to the registry, which releases them. */
    fun release() {
        modules.clear()
    }

    @JavascriptInterface
    fun invoke(module: String, method: String, params: String?, callback: String?): String {
        val apiModule = modules[module]
        // Without a page API no module can run, so this answers the same code, -1, as an unknown
        // module.
        if (apiModule == null || webApi == null) {
            DatingLogger.error(TAG, "no js module $module for $method")
            return JsonHelper.toJson(ResultData(-1, "no module $module", ""))
        }
        // A null or empty callback name means the method gets no callback.
        val jsCallback = if (callback.isNullOrEmpty()) null else PageCallback(callback)
        return try {
            // The module never receives null params; a missing value becomes an empty string.
            apiModule.invoke(method, params ?: "", jsCallback, webApi)
        } catch (e: Exception) {
            DatingLogger.error(TAG, "js module $module.$method failed", e)
            JsonHelper.toJson(ResultData(-1, e.message ?: "", ""))
        }
    }

    /** Calls the page's function with the result, a JavaScript expression, on the main thread. */
    private inner class PageCallback(private val function: String) : IJsApiModule.IJSCallback {
        override fun invokeCallback(param: String) {
            // loadUrl must run on the WebView's thread, so the call is posted. param is inserted
            // as written, so it must already be a JavaScript expression.
            webView.post { webView.loadUrl("javascript:$function($param)") }
        }
    }

    companion object {
        private const val TAG = "JsApiBridge"
    }
}
