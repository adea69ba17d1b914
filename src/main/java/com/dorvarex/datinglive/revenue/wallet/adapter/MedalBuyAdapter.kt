/*
 * Shows medal coupon packages as selectable price cards, each wrapping a CouponMedalPackage in a
 * SelectableItem whose isSelected flag drives its look. A single delegate handles every item. It
 * binds the price, the time tip and a coloured pay-back line, and switches colours, backgrounds
 * and the check mark between the selected and unselected styles. On click it makes the tapped
 * package the selected one across the whole list and rebinds everything. Selection lives only in
 * the items, so the current choice is found by scanning the list for isSelected.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvarex.datinglive.commonbusiness.bean.SelectableItem
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.data.CouponMedalPackage

class MedalBuyAdapter(context: Context, list: List<SelectableItem<CouponMedalPackage>>) :
    MultiItemTypeAdapter<SelectableItem<CouponMedalPackage>>(context, list) {
    /**
     * Registered in init as the only delegate; it already exists there because property
     * initialisers and init blocks run in declaration order.
     */
    private val couponMedalDelegate = object : ItemViewDelegate<SelectableItem<CouponMedalPackage>> {
        override fun convert(holder: CommonViewHolder?, item: SelectableItem<CouponMedalPackage>?, position: Int) {
            bindItem(holder, item, position)
        }

        override fun isForViewType(item: SelectableItem<CouponMedalPackage>?, position: Int): Boolean {
            return isCouponType(item, position)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_medal_buy_pricing_item_layout
        }

        fun bindItem(holder: CommonViewHolder?, item: SelectableItem<CouponMedalPackage>?, position: Int) {
            // Every required view is looked up first. If any is missing, the method returns before
            // touching the row, leaving its text, colours and click listener unset.
            val couponPaybackTextTv = holder?.getView<TextView>(R.id.coupon_payback_text_tv) ?: return
            val pricingTextTv = holder.getView<TextView>(R.id.coupon_pricing_text_tv) ?: return
            val timingContentTv = holder.getView<TextView>(R.id.timing_content_tv) ?: return
            val timingTitleTv = holder.getView<TextView>(R.id.timing_title_tv) ?: return
            val leftHorizontalBar = holder.getView<View>(R.id.left_horizontal_bar) ?: return
            val rightHorizontalBar = holder.getView<View>(R.id.right_horizontal_bar) ?: return
            val chargeTargetSelectedMarkIv = holder.getView<ImageView>(R.id.charge_target_selected_mark_iv) ?: return

            // A null item or package also ends the bind early.
            val medalInfo = item?.t ?: return
            val payBackRose = medalInfo.sendTicketCnt
            val price = medalInfo.price
            val timeTip = medalInfo.timeTip

            // The pay-back line is coloured by its own spans, so it is handled apart from the
            // block below that recolours the other views.
            setCouponPaybackText(couponPaybackTextTv, payBackRose, item.isSelected)
            if (item.isSelected) {
                val selectedColor = ContextCompat.getColor(context, R.color.rose_buy_rose_pricing_selected)
                pricingTextTv.setTextColor(selectedColor)
                timingContentTv.setTextColor(selectedColor)
                timingTitleTv.setTextColor(selectedColor)
                leftHorizontalBar.setBackgroundResource(R.color.rose_buy_rose_pricing_selected)
                rightHorizontalBar.setBackgroundResource(R.color.rose_buy_rose_pricing_selected)
                holder.itemView.setBackgroundResource(R.drawable.item_rose_buy_pricing_item_selected_bg)
                chargeTargetSelectedMarkIv.visibility = View.VISIBLE
            } else {
                val unSelectedColor = ContextCompat.getColor(context, R.color.rose_buy_rose_pricing_unselected)
                pricingTextTv.setTextColor(unSelectedColor)
                timingContentTv.setTextColor(unSelectedColor)
                timingTitleTv.setTextColor(unSelectedColor)
                leftHorizontalBar.setBackgroundResource(R.color.rose_buy_rose_pricing_unselected)
                rightHorizontalBar.setBackgroundResource(R.color.rose_buy_rose_pricing_unselected)
                holder.itemView.setBackgroundResource(R.drawable.item_rose_buy_pricing_item_unselected_bg)
                chargeTargetSelectedMarkIv.visibility = View.GONE
            }

            // The price is passed as a string into the rose_buy_rose_unit format.
            pricingTextTv.text = context.getString(R.string.rose_buy_rose_unit, price.toString())
            timingContentTv.text = timeTip

            holder.itemView.setOnClickListener {
                // Marks as selected every item whose packageId equals the clicked one and clears
                // the rest, so two packages sharing an id would both show as selected.
                // notifyDataSetChanged then rebinds all rows in their new styles.
                datas.forEach { pricingItem ->
                    pricingItem.isSelected = pricingItem.t.packageId == item.t.packageId
                }
                notifyDataSetChanged()
            }
        }

        // Builds the line as prefix, count and suffix spans; a count of 5 gives the prefix string,
        // then "5", then the suffix. Prefix and suffix take the selected or timing-unselected
        // colour, while the count always uses the selected colour.
        private fun setCouponPaybackText(couponPaybackTextTv: TextView, payBackRose: Int, isSelected: Boolean) {
            try{
                val prefix = SpannableString(context.getString(R.string.payback_coupon_prefix))
                val roseCnt = SpannableString(payBackRose.toString())
                val suffix = SpannableString(context.getString(R.string.payback_coupon_suffix))
                if (isSelected) {
                    prefix.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.rose_buy_rose_pricing_selected)), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    suffix.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.rose_buy_rose_pricing_selected)), 0, suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    prefix.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.rose_buy_rose_timing_unselected)), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    suffix.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.rose_buy_rose_timing_unselected)), 0, suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                roseCnt.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.rose_buy_rose_pricing_selected)), 0, roseCnt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Cleared first because append adds to whatever text the reused view already
                // holds.
                couponPaybackTextTv.text = ""

                couponPaybackTextTv.append(prefix)
                couponPaybackTextTv.append(roseCnt)
                couponPaybackTextTv.append(suffix)
            } catch (e: Throwable) {
                // On any failure the line falls back to the payback_coupon_format string with the
                // count filled in. It is then coloured as a whole through the view's text colour
                // instead of by spans.
                DatingLogger.error("MedalBuyPricingAdapter", "setTextForCouponPayback error: $e")
                val prefix = context.getString(R.string.payback_coupon_format, payBackRose.toString())
                couponPaybackTextTv.setTextColor(ContextCompat.getColor(context, if (isSelected) R.color.rose_buy_rose_pricing_selected else R.color.rose_buy_rose_timing_unselected))
                couponPaybackTextTv.text = prefix
            }
        }

        // Always true, so this delegate claims every item and the list has a single view type.
        fun isCouponType(item: SelectableItem<CouponMedalPackage>?, position: Int): Boolean {
            return true
        }
    }

    init {
        addItemViewDelegate(couponMedalDelegate)
    }
}
