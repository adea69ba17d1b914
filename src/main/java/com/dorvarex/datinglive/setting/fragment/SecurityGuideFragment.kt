/*
 * Shows a security guide web page with a title bar whose back action calls onBackPressed.
 * releaseDisposables supplies the page URL, and getWebContainer returns the layout that holds the
 * web view. A loading view added in setupWebView is shown on onWebViewReady and hidden on
 * onPageLoaded. Child views go through a per-id cache that onDestroyView clears.
 */
package com.dorvarex.datinglive.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dorvarex.datinglive.setting.R
import com.dorvarex.datinglive.setting.view.CommonTitleView
import java.util.HashMap

class SecurityGuideFragment : WebViewFragment() {

    override fun releaseDisposables(): String {
        return "http://m.topicpages.example/et/topic?pageId=5d9d9edcb1663ba8c80bb39f&defaultLang=zh&projectName=qianshou"
    }

    override fun onWebViewReady() {
        loadingView?.visibility = View.VISIBLE
    }

    override fun onPageLoaded() {
        loadingView?.visibility = View.GONE
    }

    override fun getWebContainer(): ViewGroup? {
        // The nullable cast yields null, rather than throwing, when the id is not found in the
        // current view.
        return findViewCached(R.id.webview_wrap) as RelativeLayout?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.setting_security_guide_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    private fun setupWebView() {
        (findViewCached(R.id.title_view) as CommonTitleView).setBackListener(object : CommonTitleView.BackListener {
            override fun onBackPress() {
                onBackPressed()
            }
        })
        // Passing the container with attachToRoot false gives the loading view its layout params;
        // addView on the next line attaches it.
        loadingView = layoutInflater.inflate(R.layout.state_layout_loading, findViewCached(R.id.loading_container) as RelativeLayout, false)
        (findViewCached(R.id.loading_container) as RelativeLayout).addView(loadingView)
    }

    /**
     * Null before setupWebView runs; until then the show and hide calls do nothing.
     */
    private var loadingView: View? = null

    class Factory2 {
        fun create(): SecurityGuideFragment {
            return SecurityGuideFragment()
        }
    }

    companion object {
        val FACTORY = Factory2()
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        viewCache = viewCache ?: HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = getView() ?: return null
            view = view.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
