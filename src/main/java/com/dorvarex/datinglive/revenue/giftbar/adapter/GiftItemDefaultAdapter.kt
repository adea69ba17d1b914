package com.dorvarex.datinglive.revenue.giftbar.adapter

import android.content.Context
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo

/**
 * 礼物Item 默认 Item 。
 */
class GiftItemDefaultAdapter(giftInfos: List<GiftInfo>, currentPage: Int, context: Context,
                             isPackage: Boolean) : GiftItemAdapter(giftInfos, currentPage, context, isPackage) {
    /**
     * 做风格处理
     */
    override fun styleItem(holder: GiftItemAdapter.GiftItemViewHolder, position: Int) {
    }
}
