/*
 * Shows payment methods as a single-choice list, each row with an icon, a name and a mark image
 * shown only on the selected row. Selection lives in selectedIndex, selectedHolder and
 * selectedPayWay: convert fills them when it binds the selected position, and each row's click
 * listener moves the mark from the previously selected holder to its own and updates all three.
 * Callers read selectedPayWay, which stays null until the selected row has been bound.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.data.PayWayBean

/**
 *@Summary 支付方式的adapter，用于管理选中状态
 */
class PayWayAdapter2(private val context: Context, list: ArrayList<PayWayBean>) :
    CommonAdapter<PayWayBean>(context, R.layout.item_rose_buy_pay_way, list) {

    /**
     * Default=0
     */
    private var selectedIndex = 0
    /**
     * Holder that currently shows the mark, so a click can clear it without rebinding the list.
     */
    private var selectedHolder: CommonViewHolder? = null

    /**
     * Set on bind or click; with the default index 0 it is the first item once that row has been
     * bound.
     */
    var selectedPayWay: PayWayBean? = null

    override fun convert(holder: CommonViewHolder, t: PayWayBean, position: Int) {
        holder.setImageResource(R.id.item_rose_buy_pay_way_iv_icon, t.resId)
        holder.setText(R.id.item_rose_buy_pay_way_tv_name, t.name)
        val mark = holder.getView<ImageView>(R.id.item_rose_buy_pay_way_view_mark)
        if (selectedIndex == position) {
            selectedHolder = holder
            selectedPayWay = t
            mark.setImageResource(R.drawable.rose_buy_pay_way_selected_mark)
        } else {
            mark.setImageDrawable(null)
        }

        //设置背景
        val bg = when {
            // Picks corner shape by position, e.g. with itemCount 3, row 0 gets the top drawable,
            // row 1 normal and row 2 bottom; a single row gets the top-bottom drawable.
            position == 0 && position == itemCount - 1 -> {
                context.getDrawable(R.drawable.rose_buy_item_top_bottom_bg)
            }
            position == 0 -> {
                context.getDrawable(R.drawable.rose_buy_item_top_bg)
            }
            position == itemCount - 1 -> {
                context.getDrawable(R.drawable.rose_buy_item_bottom_bg)
            }
            else -> {
                context.getDrawable(R.drawable.rose_buy_item_normal_bg)
            }
        }
        holder.itemView.background = bg



        //设置点击事件
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //避免重复点击
                if (selectedIndex == position) {
                    return
                }
                //更改上个选中元素选中状态
                selectedHolder?.getView<ImageView>(R.id.item_rose_buy_pay_way_view_mark)
                    ?.setImageDrawable(null)
                //设置选中状态
                mark.setImageResource(R.drawable.rose_buy_pay_way_selected_mark)
                selectedIndex = position
                selectedHolder = holder
                selectedPayWay = t
            }
        })
    }

}
