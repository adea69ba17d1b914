/*
 * Gift pages for the live room, using GiftItemDefaultAdapter for every page.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.view.View
import com.dorvarex.datinglive.revenue.giftbar.adapter.GiftItemAdapter
import com.dorvarex.datinglive.revenue.giftbar.adapter.GiftItemDefaultAdapter
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo

class LiveGiftPageAdapter: GiftPageAdapter() {

    override fun createItemAdapter(giftInfos: MutableList<GiftInfo>, pageIndex: Int, context: Context, isGiftSelectable: Boolean): GiftItemAdapter {
        return GiftItemDefaultAdapter(giftInfos, pageIndex, context, isGiftSelectable)
    }

    /**
     * Left empty, so the live style keeps the colors defined in the inflated layout.
     */
    override fun bindViews(context: Context, view: View) {

    }

}
