/*
 * Shows a web notice page before cancellation and keeps its cancel button disabled until a
 * 15-second countdown ends. releaseDisposables supplies the page URL, and getWebContainer returns
 * the layout that holds the web view. onWebViewReady and onPageLoaded show and hide a loading view
 * added in setupWebView. The countdown starts in onViewCreated and restarts at the full 15 seconds
 * when the page has loaded. Its ticks write the remaining seconds on the button and onFinish
 * enables it; after that, a click replaces this fragment with CancelAccountFragment.
 */
package com.dorvarex.datinglive.setting.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorvarex.datinglive.setting.R
import com.dorvarex.datinglive.setting.view.CommonTitleView
import java.util.HashMap

class CancelNotifyFragment : WebViewFragment() {

    override fun releaseDisposables(): String {
        return "http://m.topicpages.example/et/topic?pageId=5d9c7b8bb1663ba8c80ba6f4&defaultLang=zh&projectName=qianshou"
    }

    override fun onWebViewReady() {
        loadingView?.visibility = View.VISIBLE
    }

    override fun onPageLoaded() {
        loadingView?.visibility = View.GONE
        // CountDownTimer.start restarts from the full duration, so the wait is counted again from
        // page load. The null-safe call does nothing if the timer is not yet assigned.
        countDownTimer?.start()
    }

    override fun getWebContainer(): ViewGroup? {
        return findViewCached(R.id.webview_wrap) as RelativeLayout?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.setting_cancel_notify_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
        // 15000 ms in total, with a tick every 1000 ms.
        countDownTimer = CancelCountdownTimer(15000, 1000).apply { start() }
    }

    private fun setupWebView() {
        (findViewCached(R.id.cancel_bt) as TextView).setOnClickListener {
            val transition = fragmentManager?.beginTransaction()
            transition?.replace(id, CancelAccountFragment.FACTORY.create(), "CancelAcountFragment")?.commit()
        }
        // stays disabled until the countdown has finished
        (findViewCached(R.id.cancel_bt) as TextView).isClickable = false
        (findViewCached(R.id.title_view) as CommonTitleView).setBackListener(object : CommonTitleView.BackListener {
            override fun onBackPress() {
                onBackPressed()
            }
        })
        // The loading view is inflated against the container for its layout params but not
        // attached; it is added on the next line.
        loadingView = layoutInflater.inflate(R.layout.state_layout_loading, findViewCached(R.id.loading_container) as RelativeLayout, false)
        (findViewCached(R.id.loading_container) as RelativeLayout).addView(loadingView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is stopped here so no further ticks or finish callbacks arrive for a destroyed
        // view.
        countDownTimer?.cancel()
        clearViewCache()
    }

    private var loadingView: View? = null
    private var countDownTimer: CancelCountdownTimer? = null

    inner class CancelCountdownTimer(millisInFuture: Long, countDownInterval: Long)
        : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            // The timer runs on its own schedule, so views are only touched while isFragmentActive
            // holds.
            if (isFragmentActive()) {
                (findViewCached(R.id.cancel_bt) as TextView).run { this.isClickable = true }
                (findViewCached(R.id.cancel_bt) as TextView).run { this.setText(this@CancelNotifyFragment.context?.getString(R.string.setting_requset_cancel)) }
                (findViewCached(R.id.cancel_bt) as TextView).run {this.background = this@CancelNotifyFragment.context?.getDrawable(R.drawable.commonresource_bg_rect25_fffb6d3a_fffb3a66)}
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            if (isFragmentActive()) {
                // The remaining time is rounded to whole seconds: 14990 ms gives 15, and 9500 ms
                // gives 10.
                val text = String.format(resources.getString(R.string.setting_requset_cancel_count_down), Math.round(millisUntilFinished * 1.0 / 1000))
                (findViewCached(R.id.cancel_bt) as TextView?)?.run { this.setText(text) }
            }
        }

    }

    class Factory2 {
        fun create(): CancelNotifyFragment {
            return CancelNotifyFragment()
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
}
