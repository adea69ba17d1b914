/*
 * Base fragment that builds a WebView in code when its view is created, places it in a container
 * supplied by the subclass, and loads the URL returned by releaseDisposables. The container stays
 * invisible until a page finishes loading; it then becomes visible and onPageLoaded is called.
 * onWebViewReady is called right after the first load is started. On destroy the WebView is
 * removed from the container, stopped, cleared and destroyed.
 */
package com.dorvarex.datinglive.setting.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorvarex.datinglive.framework.platform.BaseFragment

abstract class WebViewFragment() : BaseFragment() {
    private var webView: WebView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    private fun setupWebView() {
        // Without a context no WebView is created and none of the hooks run.
        val context = context ?: return
        webView = WebView(context)
        val webContainerView = getWebContainer()
        // Non-null local alias of the field, so the calls below need no null checks.
        val webView = webView ?: return
        // With no container the WebView still loads, but it is never attached to the layout.
        if (webContainerView != null) {
            // Invisible rather than gone, so the container keeps its size while loading;
            // removeAllViews drops any earlier content.
            webContainerView.visibility = View.INVISIBLE
            webContainerView.removeAllViews()
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webContainerView.addView(webView, layoutParams)
        }
        val webSettings = webView.settings
        if (webSettings != null) {
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
            webSettings.javaScriptEnabled = true
            webSettings.loadsImagesAutomatically = true
            webSettings.defaultTextEncodingName = "utf-8"
            webSettings.setAppCacheEnabled(true)
        }
        // Every navigation loads the requested URL in this same WebView
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                view.loadUrl(request.url.toString())
                // Returning true marks the navigation as handled here, so only the loadUrl call
                // above performs it.
                return true
            }

            // Runs for every page that finishes, not only the first, so onPageLoaded may be called
            // more than once.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                getWebContainer()?.also {
                    it.visibility = View.VISIBLE
                }
                onPageLoaded()
            }
        }

        webView.loadUrl(releaseDisposables())
        onWebViewReady()
    }

    override fun onDestroy() {
        releaseWebView()
        super.onDestroy()
    }

    /**
     * JavaScript is turned off and history cleared before destroy. webView is set to null, so a
     * second call does nothing.
     */
    private fun releaseWebView() {
        getWebContainer()?.also { viewGroup ->
            viewGroup.removeAllViews()
        }
        webView?.also { wv ->
            wv.stopLoading()
            val webSettings = wv.settings
            webSettings.javaScriptEnabled = false
            wv.clearHistory()
            wv.clearView()
            wv.removeAllViews()
            wv.destroy()
            webView = null
        }
    }

    protected abstract fun getWebContainer(): ViewGroup?
    protected abstract fun releaseDisposables(): String
    protected abstract fun onWebViewReady()
    protected abstract fun onPageLoaded()
}
