/*
 * Shows love-gift broadcasts for a FragmentActivity through the SvgaGiftView base, setting source
 * type 10008 on both the presenter and the activity's SvgaGiftViewModel. showGift registers a
 * listener that plays each GiftBroInfo the view model reports, binds the item view into the
 * container given by parentId, and then forwards the event to the view model. onItemAttached
 * places the item 81dp from the top and 14dp from the start.
 */
package com.dorvarex.datinglive.revenue.svgagift.view

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.revenue.svgagift.viewmodel.SvgaGiftViewModel
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import tv.athena.revenue.api.event.GiftBroadcastEvent

class PrimaryLoveGiftPresenter : SvgaGiftView() {

    /**
     * Holds the view model that last received a listener; it is compared by identity, not by
     * equality.
     */
    private var listenedViewModel: Any? = null

    override fun onItemAttached() {
        (getGiftItemView()?.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = tv.athena.util.common.SizeUtils.dp2px(81f)
            marginStart = tv.athena.util.common.SizeUtils.dp2px(14f)
        }
    }

    fun showGift(
        parentId: Int,
        activity: FragmentActivity?,
        giftBroadcastEvent: GiftBroadcastEvent?
    ) {
        if (activity == null || giftBroadcastEvent == null) {
            return
        }
        setSourceType(10008)
        setViewModel(SvgaGiftViewModel.getInstance(activity))
        getViewModel()?.setSourceType(10008)
        // One listener is added per view model from SvgaGiftViewModel.getInstance(activity);
        // repeated calls on the same view model reuse it.
        if (getViewModel() != null && getViewModel() !== listenedViewModel) {
            listenedViewModel = getViewModel()
            getViewModel()?.addListener { bean ->
                val data = bean.data
                if (data is GiftBroInfo) {
                    playBigGift(activity, data)
                }
            }
        }
        // The listener is registered before the event is forwarded, so a result reported during
        // onGiftBroadcast already has a receiver.
        bindToContainer(activity, parentId)
        getViewModel()?.onGiftBroadcast(giftBroadcastEvent)
    }
}
