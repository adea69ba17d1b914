/*
 * Reports a finished user drag on a ViewPager: a DRAGGING state arms the flag, and the next IDLE
 * state calls onBannerDrag once and clears it.
 */
package com.galbeto.live.widget

import androidx.viewpager.widget.ViewPager

class BannerDragListener(private val listener: LiveRoomOperationBannerView.OnBannerClickObserver) : ViewPager.SimpleOnPageChangeListener() {
    private var dragging = false

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragging = true
        } else if (state == ViewPager.SCROLL_STATE_IDLE && dragging) {
            listener.onBannerDrag()
            dragging = false
        }
    }
}
