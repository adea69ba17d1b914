package tv.athena.live.component.business.activitybar.webview.jsapi

import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject
import tv.athena.live.api.activitybar.service.IJsApiModule
import tv.athena.live.api.activitybar.service.IJsSupportWebApi
import tv.athena.live.utils.AthliveLog
import java.util.concurrent.ConcurrentHashMap

/**
 * The object a web page calls as window.<name>.invoke(module, method, param, callback): the call
 * goes to the module of that name, and a later answer runs the page's callback function with it.
 */
class JsApiBridge(private val webView: WebView, private val webApi: IJsSupportWebApi?) {
    /**
     * Concurrent map: the page's calls come on a thread of the web view, while modules are added
     * and released from elsewhere.
     */
    private val modules = ConcurrentHashMap<String, IJsApiModule>()

    fun addModule(module: IJsApiModule) {
        // A module with the same name replaces the earlier one, and the earlier one is not
        // released.
        modules[module.moduleName()] = module
    }

    /** Returns the module's answer, or a JSON error when the module is unknown or fails. */
    @JavascriptInterface
    fun invoke(module: String, method: String, param: String?, callback: String?): String {
        // An unknown module answers {"code":-1,"msg":"no module ..."} instead of throwing into the
        // page.
        val target = modules[module] ?: return error("no module $module")
        // A null or empty callback name means no callback, and the module gets null.
        val jsCallback = callback?.takeIf { it.isNotEmpty() }?.let { name ->
            object : IJsApiModule.IJSCallback {
                override fun invokeCallback(result: String) {
                    // quote makes the result a JS string literal with quotes and newlines escaped,
                    // so ok is passed as "ok".
                    val script = "javascript:$name(${JSONObject.quote(result)})"
                    // evaluateJavascript must run on the UI thread, and invokeCallback may be
                    // called from any thread.
                    webView.post { webView.evaluateJavascript(script, null) }
                }
            }
        }
        return try {
            // A null param reaches the module as an empty string.
            target.invoke(method, param ?: "", jsCallback, webApi)
        } catch (e: Exception) {
            AthliveLog.logError("JsApiBridge", "invoke $module.$method failed: $e")
            error(e.toString())
        }
    }

    private fun error(msg: String) = JSONObject().put("code", -1).put("msg", msg).toString()

    /**
     * Each module is released once and the map is emptied, so later invoke calls get the no-module
     * error.
     */
    fun release() {
        modules.values.forEach { it.release() }
        modules.clear()
    }
}
