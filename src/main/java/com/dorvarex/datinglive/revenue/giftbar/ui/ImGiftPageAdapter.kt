/*
 * Gift pages in the IM style: every page uses GiftItemImAdapter, and bindViews recolors the page
 * indicator and the empty-state text before the pager is built.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.framework.widget.ViewPagerIndicator
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.giftbar.adapter.GiftItemAdapter
import com.dorvarex.datinglive.revenue.giftbar.adapter.GiftItemImAdapter
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo

internal open class ImGiftPageAdapter: GiftPageAdapter() {

    override fun createItemAdapter(giftInfos: MutableList<GiftInfo>, pageIndex: Int, context: Context, isGiftSelectable: Boolean): GiftItemAdapter {
        return GiftItemImAdapter(giftInfos, pageIndex, context, isGiftSelectable)
    }

    override fun bindViews(context: Context, view: View) {
        val color = ResourcesCompat.getColor(resources, R.color.gift_dialog_im_indicator_color, null)
        // Selected and normal dots get the same color, so color alone does not set the current
        // page's dot apart.
        view.findViewById<ViewPagerIndicator>(R.id.gif_normal_vp_indicator).setSelectedColor(color)
        view.findViewById<ViewPagerIndicator>(R.id.gif_normal_vp_indicator).setNormalColor(color)
        view.findViewById<TextView>(R.id.tv_bag_empty).setTextColor(0x662D2D2D)
    }
}
