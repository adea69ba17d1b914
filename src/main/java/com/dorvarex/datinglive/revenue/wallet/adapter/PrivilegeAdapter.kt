/*
 * Shows privilege entries as rows of the item_rose_buy_goods layout through one delegate that
 * claims every item. Each row takes its icon and name from a PrivilegeData payload and has its
 * money text hidden.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.data.PrivilegeData
import com.dorvarex.datinglive.revenue.wallet.data.RoseBuyData

class PrivilegeAdapter(context: Context, list: List<RoseBuyData>) :
    MultiItemTypeAdapter<RoseBuyData>(context, list) {

    private val roseBuyDelegate = RoseBuyDelegate()

    class RoseBuyDelegate : ItemViewDelegate<RoseBuyData> {

        override fun convert(holder: CommonViewHolder?, item: RoseBuyData?, position: Int) {
            bindGoods(holder, item, position)
        }

        // isGoodsType always answers true, so every item, whatever its payload, is handled by this
        // delegate.
        override fun isForViewType(item: RoseBuyData?, position: Int): Boolean {
            return isGoodsType(item, position)
        }

        override fun getItemViewLayoutId(): Int = R.layout.item_rose_buy_goods

        // Rows whose payload is null or not PrivilegeData are left with their views unchanged.
        fun bindGoods(holder: CommonViewHolder?, data: RoseBuyData?, position: Int) {
            (data?.data as? PrivilegeData)?.let { goods ->
                holder?.getView<ImageView>(R.id.item_rose_buy_goods_iv_icon)?.setImageResource(goods.resId)
                holder?.getView<TextView>(R.id.item_rose_buy_goods_tv_desc)?.text = goods.name
                // The money field of the shared layout is hidden for every privilege row.
                holder?.getView<TextView>(R.id.item_rose_buy_goods_tv_money)?.visibility = View.GONE
            }
        }

        fun isGoodsType(data: RoseBuyData?, position: Int): Boolean {
            return true
        }
    }

    /**
     * Registers the single delegate, so every row in this adapter uses item_rose_buy_goods.
     */
    init {
        addItemViewDelegate(roseBuyDelegate)
    }
}
