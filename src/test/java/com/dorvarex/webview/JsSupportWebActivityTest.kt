/*
 * Checks that WebViewLauncher opens JsSupportWebActivity on the given URL and that the page's
 * JavaScript bridge reaches modules registered with JsApiRegistry. TitleModule answers a call at
 * once with a code-0 string and also later, by setting the title and calling the page's callback.
 * So the test checks the returned string first and, only after idling the main looper, the title
 * and the loaded callback URL.
 */
package com.dorvarex.webview

import android.app.Application
import android.os.Looper
import android.webkit.WebSettings
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.webview.api.IJsApiModule
import com.dorvarex.webview.api.IJsSupportWebApi
import com.dorvarex.webview.api.JsApiRegistry
import com.dorvarex.webview.jsapi.JsApiBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsSupportWebActivityTest {

    /** A module as the app registers them: answers at once and later through the page's callback. */
    private object TitleModule : IJsApiModule {
        override fun moduleName() = "ui"
        override fun release() {}
        /**
         * Returns its answer directly and, when a callback is given, also passes 'done' to it.
         */
        override fun invoke(method: String, param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            webApi.setNavigationBarTitle(param)
            callback?.invokeCallback("'done'")
            return "{\"code\":0}"
        }
    }

    @Test
    fun launchedPageReachesRegisteredModuleAndGetsAnswers() {
        val app = RuntimeEnvironment.getApplication()
        AppConfig2.init(app)
        JsApiRegistry.registerModule(TitleModule)

        WebViewLauncher.launch(app, "http://example.com/page")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(JsSupportWebActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(JsSupportWebActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webview)
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("example.com/page"))
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.settings.mixedContentMode)

        val bridge = shadowOf(webView).getJavascriptInterface("AndroidJSInterfaceV2") as JsApiBridge
        // The bridge arguments are module, method, parameter and the page's callback name; the
        // result is the module's return value.
        assertEquals("{\"code\":0}", bridge.invoke("ui", "setTitle", "Rules", "onTitle"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Rules", activity.title)
        // The callback is delivered by loading a javascript: URL that calls onTitle with 'done'.
        assertEquals("javascript:onTitle('done')", shadowOf(webView).lastLoadedUrl)
        // A call to an unregistered module returns an answer containing -1 and throws no
        // exception.
        assertTrue(bridge.invoke("nothing", "x", "", "").contains("-1"))
    }
}
