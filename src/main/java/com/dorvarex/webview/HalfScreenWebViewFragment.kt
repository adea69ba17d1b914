/*
 * Shows a web page in a half-screen overlay fragment with a transparent background, and lets page
 * scripts call native modules through a JavaScript bridge. Once the view exists, setupView wires
 * the dismiss clicks, configures WebView settings, registers the bridge and installs the clients.
 * The page-load callbacks then toggle the loading view and the web view, and onDestroy unregisters
 * a named interface before the base teardown.
 */
package com.dorvarex.webview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.webview.api.IJsApiModule
import com.dorvarex.webview.api.IJsSupportWebApi
import com.dorvarex.webview.api.JsApiRegistry
import com.dorvarex.webview.api.UserAgentHolder
import com.dorvarex.webview.jsapi.JsApiBridge

import tv.athena.util.FP

open class HalfScreenWebViewFragment : BaseFragment() {

    var url = ""

    lateinit var webView: WebView
    private lateinit var mJsInterfaceV2: JsApiBridge
    lateinit var loadingView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false for attachToRoot because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.half_screen_webview_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)
    }

    override fun onDestroy() {
        // This runs before the base class's own destroy steps, while the webView set up in
        // setupView is still assigned.
        webView.removeJavascriptInterface("YYClient")
        super.onDestroy()
    }

    override fun getExitAnimRes(): Int {
        return R.anim.half_screen_webview_fragment_exit_anim
    }

    /**
     * requireView throws unless the fragment currently has a view, so this may only be called
     * between onViewCreated and onDestroyView.
     */
    protected fun showTitleBar() {
        val backIv = requireView().findViewById<ImageView>(R.id.back_iv)
        backIv.visibility = View.VISIBLE
        val titleIv = requireView().findViewById<TextView>(R.id.title_iv)
        titleIv.visibility = View.VISIBLE
    }

    private fun setupView(view: View) {
        val backIv = view.findViewById<ImageView>(R.id.back_iv)
        backIv.setOnClickListener {
            popSelf()
        }

        // Tapping the root layout pops the fragment in the same way as the back icon.
        val searchResultRootItem = view.findViewById<ConstraintLayout>(R.id.operation_smash_egg_page)
        searchResultRootItem.setOnClickListener {
            popSelf()
        }

        loadingView = view.findViewById(R.id.operation_smash_egg_loading_view)
        webView = view.findViewById(R.id.operation_smash_egg_web_view)

        // Clearing the background colour and zeroing the background drawable's alpha lets whatever
        // lies beneath this fragment show through the page's empty areas.
        context?.run {
            // 窗口透明
            webView.setBackgroundColor(Color.TRANSPARENT)
            if (webView.background != null) {
                webView.background.alpha = 0
            }
        }

        webView.settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            //高优先级加载
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            // 允许加载网络图片
            blockNetworkImage = false
            // 设置内置的缩放控件、若为false、则该WebView不可缩放
            builtInZoomControls = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            // The suffix is appended to the existing user agent, never substituted for it, so
            // pages still see the default WebView identity.
            if (!FP.empty(UserAgentHolder.getUserAgentSuffix())) {
                userAgentString = userAgentString + UserAgentHolder.getUserAgentSuffix()
            }
        }

        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process, so
        // it is gated on both a debuggable build and the stored preference.
        if (AppConfig2.isDebuggable && AppPreferences.getInstance()
                .getBoolean("web_view_debug", false)
        ) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // The bridge must be registered before a page loads, so its script can see the interface
        // when it starts running.
        addJsInterface()
        setupWebViewClient()
        setupChromeClient()
    }

    private fun addJsInterface() {
        // jsApi is created along with the fragment, so it is already available when the bridge is
        // built here.
        mJsInterfaceV2 = JsApiBridge(webView, jsApi)

        // Every module in the registry is added to this bridge; when the registry is empty, the
        // bridge is still exposed, just without modules.
        JsApiRegistry.getModules().run {
            if (isNotEmpty()) {
                this@run.forEach {
                    mJsInterfaceV2.addApiModule(it.value)
                }
            }
        }

        webView.addJavascriptInterface(
            mJsInterfaceV2,
            "AndroidJSInterfaceV2"
        )
    }

    private fun setupWebViewClient() {
        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                DatingLogger.info(TAG, "onPageStarted : $url")
                loadingView.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                DatingLogger.info(TAG, "onPageFinished : $url")
                // The web view is made visible only when a page finishes; an error alone hides the
                // loader without revealing it.
                webView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }

            // WebView can report this for failed subresources as well as the main page, and any
            // such failure hides the loading view.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                val sb = StringBuilder()
                // The WebResourceError getters exist only from API 23, so older devices skip
                // logging and just hide the loader.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val errorCode: Int? = error?.errorCode
                    sb.append("onReceivedError: code:").append(errorCode)

                    val description = error?.description
                    sb.append(", msg:").append(description)
                    DatingLogger.info(TAG, sb.toString())
                }
                loadingView.visibility = View.GONE
            }
        }
    }

    private fun setupChromeClient() {
        webView.webChromeClient = WebChromeClient()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Most callbacks are empty, so page requests for navigation bars, progress, dialogs or refresh
     * have no effect in this fragment.
     */
    val jsApi: IJsSupportWebApi = object : IJsSupportWebApi {

        override fun enablePullRefresh(enablePullRefresh: Boolean) {
        }

        // The !! means a script calling this after the fragment detaches throws a
        // NullPointerException.
        override fun getActivity(): Activity = this@HalfScreenWebViewFragment.activity!!

        override fun setWebProgress(progress: Int) {
        }

        override fun setNavigationBar(param: String, callback: IJsApiModule.IJSCallback) {
        }

        override fun setNavigationBarTitle(title: String) {
        }

        override fun showBackBtn() {
        }

        override fun hideBackBtn() {
        }

        override fun setNavigationRightButton(
            param: String,
            callback: IJsApiModule.IJSCallback
        ) {

        }

        override fun setTitleWithBackground(param: String, callback: IJsApiModule.IJSCallback) {
        }

        override fun setNavigationBarAppearance(
            param: String,
            callback: IJsApiModule.IJSCallback
        ) {

        }

        override fun onShortCutPayDialog(param: String, callback: IJsApiModule.IJSCallback) {
        }

        override fun showProgressDialog() {
        }

        override fun hideProgressDialog() {
        }

        override fun showNobleRightButtonMore() {

        }

        override fun hideNobleRightButtonMore() {

        }

    }

    companion object {
        private const val TAG = "HalfScreenWebViewFragment"
    }
}
