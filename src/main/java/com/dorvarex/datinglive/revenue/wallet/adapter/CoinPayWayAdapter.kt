/*
 * A pay-way list that adds no per-row styling, so rows keep the item_immediate_pay_pay_way
 * layout's own look.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import com.dorvarex.datinglive.revenue.wallet.data.PayWayBean

class CoinPayWayAdapter(private val context: Context, private val payWayList: ArrayList<PayWayBean>): PayWayAdapter(context, payWayList) {
    override fun bindItemStyle(holder: PayWayViewHolder, position: Int) {
    }
}
