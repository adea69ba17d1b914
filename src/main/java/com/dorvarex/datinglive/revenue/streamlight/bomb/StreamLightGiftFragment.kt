/*
 * This is the gift variant of StreamLightFragment, using the same show flow with bombType 10002.
 * It has no initViews override, so the first view keeps its layout margin.
 */
package com.dorvarex.datinglive.revenue.streamlight.bomb

import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.revenue.streamlight.viewmodel.StreamLightViewModel
import tv.athena.revenue.api.event.GiftBroadcastEvent

class StreamLightGiftFragment : AbstractStreamLightFragment() {

    companion object {
        private val TAG = StreamLightGiftFragment::class.java.simpleName
        fun getLogTag() = TAG
    }

    private var viewCache: HashMap<Any, Any>? = null

    fun showStreamLight(position: Int, activity: FragmentActivity?, event: GiftBroadcastEvent?) {
        // Returns before touching bombType or the view model when the activity, its fragment
        // manager or the event is missing.
        if (activity?.supportFragmentManager == null || event == null) {
            return
        }
        bombType = 10002
        viewModel = StreamLightViewModel.getInstance(activity)
        observeViewModel()
        // The event goes to the shared view model before the fragment is attached, and the replace
        // is committed allowing state loss, as in StreamLightFragment.
        viewModel?.onGiftBroadcast(event)
        activity?.supportFragmentManager!!.beginTransaction().replace(position, this, TAG).commitAllowingStateLoss()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
