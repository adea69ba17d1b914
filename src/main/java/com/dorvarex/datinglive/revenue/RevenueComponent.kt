package com.dorvarex.datinglive.revenue

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.revenue.combo.ComboFragment
import com.dorvarex.datinglive.revenue.combo.ComboViewModel
import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.component.BaseComponent

/**
 * The room's revenue component: the combo button that resends the user's own last gift. Its view
 * is shown over the content of the room's activity, when the room has one.
 */
@ComponentRegister(description = "营收模块")
class RevenueComponent : BaseComponent() {
    override fun onCreateApi(): IComponentApi? = null

    override fun onCreateView(): IComponentView = ComboFragment()

    override fun onCreateViewModel(): IComponentViewModel = ComboViewModel().apply {
        giftVisible = MutableLiveData()
        componentContext = roomApiManager
    }

    override fun onCreate() {
        // With no activity the fragment is never added, so onDestroy finds no fragment manager and
        // removes nothing.
        val activity = roomApiManager.activity ?: return
        // commitAllowingStateLoss keeps the add from throwing when the activity has already saved
        // its state.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, view as Fragment, TAG)
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        // The cast holds because onCreateView always returns a ComboFragment.
        val fragment = view as Fragment
        fragment.fragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
    }

    companion object {
        const val TAG = "ComboFragment"
    }
}
