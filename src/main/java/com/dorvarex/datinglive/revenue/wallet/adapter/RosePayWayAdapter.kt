/*
 * A pay-way list that gives each row's name the gift_dialog_im_black colour and a
 * selector_product_bg_im background before the base class binds its content.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.data.PayWayBean

class RosePayWayAdapter(private val context: Context, private val payWayList: ArrayList<PayWayBean>): PayWayAdapter(context, payWayList) {
    override fun bindItemStyle(holder: PayWayViewHolder, position: Int) {
        val textColor = ResourcesCompat.getColor(context.resources, R.color.gift_dialog_im_black, null)
        holder.nameView?.setTextColor(textColor)
        // Reapplied on every bind, so reused rows always carry this background.
        holder.itemView.setBackgroundDrawable(context.getDrawable(R.drawable.selector_product_bg_im))
    }
}
