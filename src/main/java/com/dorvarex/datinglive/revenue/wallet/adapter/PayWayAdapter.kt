/*
 * Lists payment methods with one selected row, starting at index 0, and exposes the chosen one
 * through selectedPayWay. Binding fills the name and icon after the subclass's bindItemStyle. A
 * click on another row moves the selected flag from the recorded holder to the clicked one; unlike
 * the product list, no callback reports the change.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.data.PayWayBean

/**
 * 支付方式适配器
 */
abstract class PayWayAdapter(private val context: Context, private val payWayList: ArrayList<PayWayBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   private var selectedPosition: Int = 0
   private var selectedHolder: PayWayViewHolder? = null
    abstract fun bindItemStyle(holder: PayWayViewHolder, position: Int)

    /**
     * Reads the list at the current index, so on an empty list it throws
     * IndexOutOfBoundsException.
     */
    val selectedPayWay: PayWayBean
      get() = payWayList[selectedPosition]

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPayWayHolder(holder as PayWayViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createPayWayViewHolder(parent, viewType)
    }

    open fun createPayWayViewHolder(parent: ViewGroup, viewType: Int): PayWayViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_immediate_pay_pay_way, parent, false)
        return PayWayViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return payWayList.size
    }

    open fun bindPayWayHolder(holder: PayWayViewHolder, position: Int) {
        bindItemStyle(holder, position)
        val payWayBean = payWayList[position]
        holder.nameView?.text = payWayBean.name
        holder.iconView?.setImageResource(payWayBean.resId)

        // Set on every bind because holders are reused and may carry the flag from another
        // position.
        holder.itemView.isSelected = position == selectedPosition
        // The holder most recently bound to the selected position is recorded as the selected holder.
        if (position == selectedPosition) {
            selectedHolder = holder
        }
        // Only view flags and fields change here, with no notify call, so other rows are not
        // rebound.
        holder.itemView.setOnClickListener {
            if (position != selectedPosition) {
                selectedHolder?.itemView?.isSelected = false
                holder.itemView.isSelected = true
                selectedPosition = position
                selectedHolder = holder
            }
        }
    }
}
