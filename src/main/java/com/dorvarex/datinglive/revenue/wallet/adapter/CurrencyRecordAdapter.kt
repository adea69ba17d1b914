/*
 * Renders a wallet history list that mixes date header rows with rows for revenue records,
 * withdrawals and dowry entries. Two delegates split items by type: titles go to TitleDelegate,
 * and everything else goes to RecordDelegate. RecordDelegate casts the item's data to the payload
 * for its type and passes it through the companion dispatch functions to a private bind method.
 * All rows share one time formatter and one date formatter. Each record row also picks its
 * background from its isFirst and isLast flags.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.MoneyFormatter
import com.dorvarex.datinglive.revenue.wallet.data.CurrencyItemType
import com.dorvarex.datinglive.revenue.wallet.data.CurrencyRecordData
import com.dorvarex.datinglive.revenue.wallet.http.DowryDetail
import com.dorvarex.datinglive.revenue.wallet.http.WithdrawRecordRespBean
import com.yy.mobile.framework.revenuesdk.payapi.bean.RevenueRecord
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class CurrencyRecordAdapter(
    private val context: Context,
    list: ArrayList<CurrencyRecordData>
) : MultiItemTypeAdapter<CurrencyRecordData>(context, list) {

    companion object {
        fun getDateFormat(adapter: CurrencyRecordAdapter): SimpleDateFormat = adapter.dateFormat

        /**
         * These dispatch functions give the inner delegates one path into the private bind method
         * for each payload type.
         */
        fun dispatchDowry(
            adapter: CurrencyRecordAdapter,
            context: Context,
            viewHolder: CommonViewHolder,
            detail: DowryDetail
        ) {
            adapter.bindDowry(context, viewHolder, detail)
        }

        fun dispatchWithdraw(
            adapter: CurrencyRecordAdapter,
            context: Context,
            viewHolder: CommonViewHolder,
            bean: WithdrawRecordRespBean
        ) {
            adapter.bindWithdraw(context, viewHolder, bean)
        }

        fun dispatchRecord(
            adapter: CurrencyRecordAdapter,
            context: Context,
            viewHolder: CommonViewHolder,
            record: RevenueRecord
        ) {
            adapter.bindRecord(context, viewHolder, record)
        }
    }

    /**
     * Both formatters use the device locale and are created once per adapter, so every bind reuses
     * the same instances.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private inner class TitleDelegate : ItemViewDelegate<CurrencyRecordData> {
        override fun getItemViewLayoutId(): Int = R.layout.item_currency_title

        override fun isForViewType(item: CurrencyRecordData, position: Int): Boolean = isTitle(item, position)

        override fun convert(holder: CommonViewHolder, t: CurrencyRecordData, position: Int) = bindTitle(holder, t, position)

        fun isTitle(item: CurrencyRecordData, position: Int): Boolean {
            return item.type == CurrencyItemType.Title
        }

        fun bindTitle(holder: CommonViewHolder, t: CurrencyRecordData, position: Int) {
            holder.itemView.apply {
                this as TextView
                // Title data must be a Long timestamp in milliseconds; any other payload makes the
                // cast throw ClassCastException.
                this.text = dateFormat.format(t.data as Long)
            }
        }
    }

    private inner class RecordDelegate : ItemViewDelegate<CurrencyRecordData> {
        override fun getItemViewLayoutId(): Int = R.layout.item_currency_record

        override fun isForViewType(item: CurrencyRecordData, position: Int): Boolean = isRecordItem(item, position)

        override fun convert(holder: CommonViewHolder, t: CurrencyRecordData, position: Int) = bindRecordItem(holder, t, position)

        /**
         * This matches every non-title type, so together with TitleDelegate each item lands in
         * exactly one delegate.
         */
        fun isRecordItem(item: CurrencyRecordData, position: Int) = item.type != CurrencyItemType.Title

        fun bindRecordItem(holder: CommonViewHolder, t: CurrencyRecordData, position: Int) {
            // The type picks the payload cast: Withdraw expects WithdrawRecordRespBean, Dowry
            // expects DowryDetail, and any other non-title type is read as RevenueRecord. A
            // mismatched payload throws on the cast.
            when {
                t.type == CurrencyItemType.Withdraw -> {
                    dispatchWithdraw(this@CurrencyRecordAdapter, context, holder, t.data as WithdrawRecordRespBean)
                }
                t.type == CurrencyItemType.Dowry -> {
                    dispatchDowry(this@CurrencyRecordAdapter, context, holder, t.data as DowryDetail)
                }
                else -> {
                    dispatchRecord(this@CurrencyRecordAdapter, context, holder, t.data as RevenueRecord)
                }
            }

            when {
                // The background follows the row's place in its group. A lone row, being both
                // first and last, gets the top_bottom drawable; otherwise first, last and middle
                // rows get top, bottom and normal. It is set on every bind, so a recycled view
                // never keeps an old background.
                t.isFirst && t.isLast -> context.getDrawable(R.drawable.rose_buy_item_top_bottom_bg)
                t.isFirst -> context.getDrawable(R.drawable.rose_buy_item_top_bg)
                t.isLast -> context.getDrawable(R.drawable.rose_buy_item_bottom_bg)
                else -> context.getDrawable(R.drawable.rose_buy_item_normal_bg)
            }.also {
                holder.itemView.background = it
            }
        }
    }

    private fun bindRecord(context: Context,
                           holder: CommonViewHolder,
                           record: RevenueRecord) {
        // Visibility is set in both branches because the view may be recycled from a row that hid
        // or showed the icon.
        val imgIcon = holder.getView(R.id.item_currency_record_iv_icon) as ImageView
        // Currency type 53 is RMB; other records are roses and show the rose icon
        if (record.currencyType.toInt() == 53) {
            imgIcon.visibility = View.GONE
        } else {
            imgIcon.visibility = View.VISIBLE
            imgIcon.setImageResource(R.drawable.item_rose_buy_rose_icon)
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing operation name falls back to a
        // generic rmb or rose change label chosen by currency type.
        var optName =if (TextUtils.isEmpty(record.optName)){
            if (record.currencyType.toInt() == 53) {
                context.getString(R.string.rmb_change)
            } else {
                context.getString(R.string.rose_change)
            }
        } else {
            record.optName
        }

        holder.setText(R.id.item_currency_record_tv_name, optName)
        holder.setText(R.id.item_currency_record_tv_time, timeFormat.format(record.optTime))
        // This local string shadows the record parameter, so from here on record names the display
        // text. RMB changes go through the yuan template with three decimals, while rose changes
        // print the raw amountChange.
        val record: String = if (record.currencyType.toInt() == 53) {
            String.format(context.getString(R.string.yuan), MoneyFormatter.formatRmbThreeDecimals(record.amountChange))

        } else {
            record.amountChange.toString()
        }
        holder.setText(R.id.item_currency_record_tv_record,record)
    }

    /**
     * Withdrawals show the formatted amount in the name slot and a status word in the record slot;
     * the icon is always hidden.
     */
    private fun bindWithdraw(context: Context,
                             holder: CommonViewHolder,
                             bean: WithdrawRecordRespBean) {
        (holder.getView(R.id.item_currency_record_iv_icon) as ImageView).visibility = View.GONE

        val name = String.format(context.getString(R.string.yuan), MoneyFormatter.formatRmb(bean.withdrawAmount))
        holder.setText(R.id.item_currency_record_tv_name, name)
        holder.setText(R.id.item_currency_record_tv_time, timeFormat.format(bean.orderTime))

        val recordTV = holder.getView(R.id.item_currency_record_tv_record) as TextView
        // The color starts as the time color, and only status 1 switches it to orange. Both text
        // and color are set on every bind, so a recycled success row does not stay orange. For
        // example, status 2 or -1 shows the fail text in the time color.
        var colorValue = ResourcesCompat.getColor(context.resources, R.color.currency_record_time_color, null)
        val statusText = when {
            bean.status == 0 -> context.getString(R.string.applying)
            bean.status == 1 -> {
                colorValue = ResourcesCompat.getColor(context.resources, R.color.main_orange_color, null)
                context.getString(R.string.withdraw_success)
            }
            else -> context.getString(R.string.withdraw_fail)
        }
        recordTV.text = statusText
        recordTV.setTextColor(colorValue)
    }

    /**
     * Dowry rows use the detail's description as the name and put the amount, with three decimals,
     * into the yuan template.
     */
    private fun bindDowry(context: Context,
                          holder: CommonViewHolder,
                          detail: DowryDetail) {
        (holder.getView(R.id.item_currency_record_iv_icon) as ImageView).visibility = View.GONE
        holder.setText(R.id.item_currency_record_tv_name, detail.description)
        holder.setText(R.id.item_currency_record_tv_time, timeFormat.format(detail.optTime))

        val name = String.format(context.getString(R.string.yuan), MoneyFormatter.formatRmbThreeDecimals(detail.amountChange))
        holder.setText(R.id.item_currency_record_tv_record, name)
    }

    /**
     * Headers are registered under view type 0 and all record rows under view type 2.
     */
    init {
        addItemViewDelegate(0, TitleDelegate())
        addItemViewDelegate(2, RecordDelegate())
    }
}
