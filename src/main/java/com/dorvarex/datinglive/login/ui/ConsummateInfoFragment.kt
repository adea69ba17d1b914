/*
 * Hosts the profile-filling flow. On first creation it adds a LoginBasicInfoFragment to its child
 * container, and it tracks progress with a bar and an optional skip button. It handles two RxBus
 * events on the main thread: SwitchCoverPageEvent moves the bar from 33 to 66, and
 * ShowIgnoreBtEvent reveals the skip button. Clicking that button posts IgnoreClickEvent back onto
 * the bus. All subscriptions live in one CompositeDisposable that is filled in onViewCreated and
 * cleared in onDestroyView.
 */
package com.dorvarex.datinglive.login.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.events.IgnoreClickEvent
import com.dorvarex.datinglive.login.events.ShowIgnoreBtEvent
import com.dorvarex.datinglive.login.events.SwitchCoverPageEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 资料填写页的容器，管理填写进度条和跳过按钮
 */
class ConsummateInfoFragment : BaseFragment() {

    private lateinit var fillInfoProgressBar: ProgressBar

    /**
     * Holds the bus subscriptions for the current view; clear() rather than dispose() leaves it
     * usable when the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Resolved through requireView() on first access, so it may only be touched after onCreateView
     * has returned a view.
     */
    private val ignoreBt by lazy { requireView().findViewById<TextView>(R.id.ignore_tv) }

    companion object {
        fun newInstance(): ConsummateInfoFragment {
            val fragment =
                ConsummateInfoFragment()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.login_dl_consummate_info_fragment_layout,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        subscribeEvents()
        fillInfoProgressBar = view.findViewById(R.id.basic_info_progress_bar)
        fillInfoProgressBar.progress = 33
        // On recreation the child FragmentManager restores the basic-info fragment itself, so
        // adding it again here would stack a second copy.
        if (savedInstanceState == null) {
        childFragmentManager.beginTransaction()
            .add(
                R.id.basic_info_container_fl,
                LoginBasicInfoFragment.newInstance(),
                "RegisterInfoFragment"
            )
            .addToBackStack("RegisterInfoFragment")
            .commit()
        }

        ignoreBt.setOnClickListener(IgnoreClickListener)
    }

    @SuppressLint("CheckResult")
    private fun subscribeEvents() {
        disposables.add(RxBus.getDefault().toObservable(SwitchCoverPageEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { fillInfoProgressBar.progress = 66 })

        disposables.add(RxBus.getDefault().toObservable(ShowIgnoreBtEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                ignoreBt.visibility = View.VISIBLE
                HiidoEventReporter.reportIgnoreShow()
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()

    }

    /**
     * A singleton listener that only posts to the bus and reports the click, so it holds no
     * reference to the fragment.
     */
    private object IgnoreClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RxBus.getDefault().post(IgnoreClickEvent())
            HiidoEventReporter.reportIgnoreClick()
        }
    }
}
