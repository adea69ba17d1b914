/*
 * Shows a stream-light overlay for one gift broadcast. showStreamLight sets bombType to 10008,
 * binds to the activity-scoped StreamLightViewModel and hands it the event, then places this
 * fragment into the given container. initViews pushes the first view down with a 17dp top margin,
 * and destroying the view empties the view cache.
 */
package com.dorvarex.datinglive.revenue.streamlight.bomb

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.revenue.streamlight.viewmodel.StreamLightViewModel
import tv.athena.util.common.SizeUtils
import tv.athena.revenue.api.event.GiftBroadcastEvent

class StreamLightFragment : AbstractStreamLightFragment() {

    companion object {
        private val TAG = StreamLightFragment::class.java.simpleName
        fun getLogTag() = TAG
    }

    private var viewCache: HashMap<Any, Any>? = null

    fun showStreamLight(position: Int, activity: FragmentActivity?, event: GiftBroadcastEvent?) {
        // Nothing happens, not even the bombType change, when the activity, its fragment manager
        // or the event is missing.
        if (activity?.supportFragmentManager == null || event == null) {
            return
        }
        bombType = 10008
        // getInstance scopes the view model to the activity, so every stream-light fragment in one
        // activity shares the same slots and queues.
        viewModel = StreamLightViewModel.getInstance(activity)
        observeViewModel()
        viewModel?.onGiftBroadcast(event)
        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state, but then this transaction is not kept in the restored state.
        activity?.supportFragmentManager!!.beginTransaction().replace(position, this, TAG).commitAllowingStateLoss()
    }

    override fun initViews() {
        val params = firstView?.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = SizeUtils.dp2px(17f)
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
