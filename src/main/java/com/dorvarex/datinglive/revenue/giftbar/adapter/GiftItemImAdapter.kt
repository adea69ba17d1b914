/*
 * Gives gift cells the IM room look through styleItem: an IM background plus IM colours for the
 * name and price text.
 */
package com.dorvarex.datinglive.revenue.giftbar.adapter

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.revenue.R
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo

/**
 * 礼物Item im 房间用的 。
 */
class GiftItemImAdapter(giftInfos: List<GiftInfo>, currentPage: Int, context: Context,
                        isPackage: Boolean) : GiftItemAdapter(giftInfos, currentPage, context, isPackage) {
    /**
     * 做风格处理
     */
    override fun styleItem(holder: GiftItemAdapter.GiftItemViewHolder, position: Int) {
        // Runs on every bind, so recycled holders always get these values back.
        holder.itemBackground?.setBackgroundDrawable(context.getDrawable(R.drawable.bg_giftitem_normal_im))
        holder.giftName?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.gift_dialog_im_black, null))
        holder.giftValue?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.gift_dialog_im_item_gift_count_color, null))
    }
}
