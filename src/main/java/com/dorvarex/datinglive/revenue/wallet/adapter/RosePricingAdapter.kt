/*
 * Binds rose purchase options, each wrapped in a SelectableItem, into a single-layout list through
 * one delegate that accepts every item. Each bind styles the row as selected or unselected, fills
 * in the amount, price and an optional payback tip, and installs a click listener. Clicking an
 * unselected row selects exactly the items whose product cid equals the clicked one. It then
 * rebinds the whole list through notifyDataSetChanged and reports the choice when that option
 * carries a payback.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.SelectableItem
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.PriceFormatter

class RosePricingAdapter constructor(
        context: Context,
        list: MutableList<SelectableItem<ProductPayBackRose>>
) : MultiItemTypeAdapter<SelectableItem<ProductPayBackRose>>(context, list) {

    init {
        addItemViewDelegate(object : ItemViewDelegate<SelectableItem<ProductPayBackRose>> {
            override fun isForViewType(item: SelectableItem<ProductPayBackRose>?, position: Int): Boolean {
                return true
            }

            //获取数据对应的布局
            override fun getItemViewLayoutId(): Int {
                return R.layout.item_rose_buy_pricing_item_layout
            }

            override fun convert(holder: CommonViewHolder?, item: SelectableItem<ProductPayBackRose>?, position: Int) {
                if (item == null) {
                    return
                }
                // 背景
                val bg = holder?.getView<View>(R.id.buy_pricing_item_bg)
                // 是否选中
                val isSelectedMarkIV = holder?.getView<ImageView>(R.id.charge_target_selected_mark_iv)
                // 文案 时间
                val timeTv = holder?.getView<TextView>(R.id.rose_buy_charge_target_time_tv)
                // 文案 价格
                val kscoinTv = holder?.getView<TextView>(R.id.rose_buy_charge_rmb_tv)
                // 文案 赠送
                val paybackTv = holder?.getView<TextView>(R.id.rose_buy_payback_iv)

                // 是否选中 显示内容
                if (item.isSelected) {
                    // Both branches set the mark, the background and both text colors, because a
                    // recycled holder would otherwise keep the previous row's selection look.
                    isSelectedMarkIV?.visibility = View.VISIBLE
                    bg?.setBackgroundResource(R.drawable.item_rose_buy_pricing_item_selected_bg)
                    timeTv?.setTextColor(ContextCompat.getColor(context, R.color.rose_buy_rose_pricing_selected))
                    kscoinTv?.setTextColor(ContextCompat.getColor(context, R.color.rose_buy_rose_pricing_selected))
                } else {
                    isSelectedMarkIV?.visibility = View.GONE
                    bg?.setBackgroundResource(R.drawable.item_rose_buy_pricing_item_unselected_bg)
                    timeTv?.setTextColor(ContextCompat.getColor(context, R.color.rose_buy_rose_timing_unselected))
                    kscoinTv?.setTextColor(ContextCompat.getColor(context, R.color.rose_buy_rose_pricing_unselected))
                }

                // 数量
                timeTv?.text = context.getString(R.string.rose_branch, item.t.productInfo.destAmount.toString())
                // 价格
                kscoinTv?.text = PriceFormatter.formatProductPrice(item.t.productInfo)
                // 赠送
                val payBackRose = item.t.payBackRose
                // When payBackRose is null the tip view is hidden, so a recycled row does not show
                // another product's tip.
                if (item.t?.payBackRose != null) {
                    paybackTv?.visibility = View.VISIBLE
                    paybackTv?.text = payBackRose?.tip
                } else {
                    paybackTv?.visibility = View.GONE
                }

                // 监听
                holder?.itemView?.setOnClickListener {
                    // Clicking the row that is already selected does nothing and reports nothing.
                    // The listener is replaced on every bind and captures this item.
                    if (!item.isSelected) {
                        for (data in datas) {
                            // Items are compared by cid, not by identity, so if two options share
                            // a cid both end up selected. For example, clicking cid 5 among cids
                            // 3, 5 and 7 selects only the middle one.
                            data.isSelected = item.t.productInfo.cid == data.t.productInfo.cid
                        }
                        // The full refresh is needed because the previously selected row, wherever
                        // it is in the list, must be rebound in its unselected style.
                        notifyDataSetChanged()
                        reportPayBackRose(item.t)
                    }
                }
            }
        });
    }

    /**
     * Reports only for options with a payback, sending the fixed code 2 and the formatted product
     * price; options without a payback produce no event.
     */
    private fun reportPayBackRose(value: ProductPayBackRose) {
        // 赠送
        if (value.payBackRose != null) {
            HiidoEventReporter.reportIntPayBackC(2, PriceFormatter.formatProductPrice(value.productInfo))
        }
    }
}
