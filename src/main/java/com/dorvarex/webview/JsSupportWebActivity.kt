/*
 * Hosts a web page inside a title bar and acts as the page's host for JS bridge calls. onCreate
 * reads the intent extras (title, URL, feature bits, pull-refresh and page-title flags), then
 * reuses or adds the WebViewFragment and gives it this activity as its IJsSupportWebApi along with
 * a title client. Bridge calls that touch views are posted to the main thread with runOnUiThread,
 * and the bar features this page lacks are only logged.
 */
package com.dorvarex.webview

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.webview.api.IJsApiModule
import com.dorvarex.webview.api.IJsSupportWebApi
import com.dorvarex.webview.fragment.IWebViewUIClient
import com.dorvarex.webview.fragment.WebViewFragment
import com.dorvarex.webview.model.WebViewConfig

/**
 * The page that [WebViewLauncher] opens: a title bar over a [WebViewFragment] showing the
 * "yyweburl" extra, whose pages reach the registered JS modules through this activity.
 */
class JsSupportWebActivity : BaseActivity(), IJsSupportWebApi {

    private lateinit var webFragment: WebViewFragment
    /**
     * Set from the "usepagetitle" extra, default true; when false, the "yywebtitle" title stays
     * even after the page reports its own.
     */
    private var usePageTitle = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithTitle(R.layout.webview_activity_js_support, intent.getStringExtra("yywebtitle"))
        usePageTitle = intent.getBooleanExtra("usepagetitle", true)
        // After recreation the fragment manager already holds the fragment in the container, so it
        // is reused rather than added a second time.
        val fragment = supportFragmentManager.findFragmentById(R.id.webview_fragment_container) as? WebViewFragment
        // A missing URL extra becomes an empty string; the feature bits default to WebViewConfig's
        // 1|2|32 (JavaScript, cache, loading dialog) unless "webviewFeature" is given.
        webFragment = fragment ?: WebViewFragment.newInstance(
            intent.getStringExtra("yyweburl") ?: "",
            WebViewConfig().apply { features = intent.getIntExtra("webviewFeature", WebViewConfig.getWebViewFeature()) }
        )
        // These setter calls run for a reused fragment as well as a new one.
        webFragment.setIJsSupportWebApi(this)
        // Any "disableRefresh" string extra, even an empty one, turns pull-to-refresh off; only
        // its absence keeps it on.
        webFragment.setEnablePullRefresh(intent.getStringExtra("disableRefresh") == null)
        webFragment.setWebViewUIClient(PageTitleClient())
        if (fragment == null) {
            // commitNow attaches the fragment before onCreate returns instead of on a later pass.
            supportFragmentManager.beginTransaction().add(R.id.webview_fragment_container, webFragment).commitNow()
        }
    }

    /**
     * Back first walks the page's own history; only when there is none does the activity close.
     */
    override fun onBackPressed() {
        val webView = webFragment.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private inner class PageTitleClient : IWebViewUIClient {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {}

        override fun onPageFinished(view: WebView, url: String) {}

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

        /**
         * A null or empty title is ignored, so the bar keeps its last text.
         */
        override fun onReceivedTitle(view: WebView, title: String?) {
            if (usePageTitle && !title.isNullOrEmpty()) {
                setTitle(title)
            }
        }
    }

    override fun getActivity(): Activity = this

    /**
     * Bridge methods arrive from JavaScript on a WebView background thread, so each view change
     * here is posted with runOnUiThread.
     */
    override fun setNavigationBarTitle(title: String) {
        runOnUiThread { setTitle(title) }
    }

    override fun hideBackBtn() {
        // INVISIBLE keeps the button's space in the bar; a layout without this view is skipped by
        // the safe call.
        runOnUiThread { findViewById<View>(R.id.commonresource_iv_left_toolbar)?.visibility = View.INVISIBLE }
    }

    override fun showBackBtn() {
        runOnUiThread { findViewById<View>(R.id.commonresource_iv_left_toolbar)?.visibility = View.VISIBLE }
    }

    override fun showProgressDialog() {
        runOnUiThread { webFragment.showLoadingDialog() }
    }

    override fun hideProgressDialog() {
        runOnUiThread { webFragment.hideLoading() }
    }

    override fun enablePullRefresh(enablePullRefresh: Boolean) {
        runOnUiThread { webFragment.enablePullRefresh(enablePullRefresh) }
    }

    override fun setWebProgress(progress: Int) {}

    override fun setTitleWithBackground(param: String, callback: IJsApiModule.IJSCallback) = unsupported("setTitleWithBackground")

    override fun onShortCutPayDialog(param: String, callback: IJsApiModule.IJSCallback) = unsupported("onShortCutPayDialog")

    override fun showNobleRightButtonMore() = unsupported("showNobleRightButtonMore")

    override fun hideNobleRightButtonMore() = unsupported("hideNobleRightButtonMore")

    override fun setNavigationRightButton(param: String, callback: IJsApiModule.IJSCallback) = unsupported("setNavigationRightButton")

    override fun setNavigationBar(param: String, callback: IJsApiModule.IJSCallback) = unsupported("setNavigationBar")

    override fun setNavigationBarAppearance(param: String, callback: IJsApiModule.IJSCallback) = unsupported("setNavigationBarAppearance")

    /** This page has no such bar element; the call is only logged. */
    private fun unsupported(name: String) {
        DatingLogger.info("JsSupportWebActivity", "$name is not shown on this page")
    }
}
