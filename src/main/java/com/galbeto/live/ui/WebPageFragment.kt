/*
 * Shows a half-screen web page: it loads url2 into the inherited WebView and shows the title bar.
 * When the parent is not fullscreen, it also stretches its first child to the full height of the
 * page. Two RxBus subscriptions toggle the loading view on ShowLoadingEvent and pop the fragment
 * on FinishWebPageEvent. Both are kept in viewEvents and cleared in onDestroyView before the
 * superclass tears the view down.
 */
package com.galbeto.live.ui

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvarex.datinglive.commonbusiness.events.FinishWebPageEvent
import com.dorvarex.datinglive.framework.event.ShowLoadingEvent
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.webview.HalfScreenWebViewFragment
import com.umeng.commonsdk.statistics.common.MLog
import io.reactivex.disposables.CompositeDisposable

class WebPageFragment : HalfScreenWebViewFragment() {

    /**
     * Read from the arguments in onViewCreated; it is false when the key is absent.
     */
    private var isParentFullscreen = false
    private val viewEvents = CompositeDisposable()

    companion object {
        fun newInstance(isParentFullscreen: Boolean): WebPageFragment {
            val fragment = WebPageFragment()
            val bundle = Bundle()
            bundle.putBoolean("isparentfullscreen", isParentFullscreen)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isParentFullscreen = arguments?.getBoolean("isparentfullscreen", false) ?: false
        addJsInterface()
        setupWebViewClient()
    }

    private val url2: String = ""
    private fun addJsInterface() {
        url = url2
        webView.loadUrl(url)
        showTitleBar()
        // The root view must be a ConstraintLayout, and its first child must size by percent
        // height, where 1.0 means the whole parent height.
        if (!isParentFullscreen) {
            // stretch the content layout to the full height of the page
            val child: View = (view as ConstraintLayout).getChildAt(0)
            val params = child.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentHeight = 1.0f
            child.layoutParams = params
            MLog.i("CrownRuleFragment", "window height " + child.height)
        }
    }

    private fun setupWebViewClient() {
        viewEvents.add(RxBus.getDefault().registerRxEvent(ShowLoadingEvent::class.java) {
            if (it.show) {
                loadingView.visibility = View.VISIBLE
            } else {
                loadingView.visibility = View.GONE
            }
        })
        viewEvents.add(RxBus.getDefault().registerRxEvent(FinishWebPageEvent::class.java) {
            popSelf()
        })

    }

    /**
     * Clearing before super ends the bus subscriptions while loadingView still exists. clear,
     * unlike dispose, leaves the CompositeDisposable usable if the view is created again.
     */
    override fun onDestroyView() {
        viewEvents.clear()
        super.onDestroyView()
    }

}
