/*
 * Binds a page of GiftInfo entries into RecyclerView cells that show an icon, name, price and
 * count badge, and reports taps with the page index and the position within the page. Both
 * onBindViewHolder overloads and onCreateViewHolder delegate to open methods. Every bind calls the
 * abstract styleItem first, so subclasses set per-cell styling before the shared fields are
 * filled. isPackage decides whether the badge shows the owned item count or the send count from
 * GiftExtendUtil.
 */
package com.dorvarex.datinglive.revenue.giftbar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.GiftExtendUtil
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.util.FP

/**
 * 礼物Item 显示， isPackage是否个人背包礼物。
 * @property gifts MutableList<GiftInfo>
 * @property currentPage Int
 */
abstract class GiftItemAdapter(giftInfos: List<GiftInfo>, val currentPage: Int,
                               val context: Context,
                               private val isPackage: Boolean) : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled with a copy of giftInfos in init, so later changes to the caller's list do not show
     * here.
     */
    private val gifts: MutableList<GiftInfo> = mutableListOf()
    var onItemClickListener: GiftItemAdapter.OnItemClickListener? = null

    init {
        this.gifts.clear()
        this.gifts.addAll(giftInfos)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        this.bindGiftItem(holder as GiftItemViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        this.bindGiftItemPayloads(holder as GiftItemViewHolder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return this.createGiftItemViewHolder(parent, viewType)
    }

    open fun createGiftItemViewHolder(parent: ViewGroup, viewType: Int): GiftItemViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.layout_gift_item, parent, false)
        return GiftItemViewHolder(view)
    }

    override fun getItemCount(): Int = this.gifts.size

    open fun bindGiftItem(holder: GiftItemViewHolder, position: Int) {
        // Guards against a position past the copied list by logging and leaving the holder as it
        // was.
        if (this.gifts.size <= position) {
            tv.athena.klog.api.KLog.i("GiftItemAdapter", "gifts.size:${this.gifts.size},position:$position")
            return
        }
        val itemData = this.gifts[position]
        // Runs on every bind, so recycled holders get their style reapplied.
        styleItem(holder, position)
        holder.giftIcon?.let {
            // The icon URL is urlPrefix followed by staticIcon; the placeholder shows until the
            // image loads.
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                    ?.with(this.context)
                    ?.asDrawable()
                    ?.load("${itemData.urlPrefix}${itemData.staticIcon}")
                    ?.placeholder(R.drawable.img_gift_empty)
                    ?.into(it)
        }
        if (GiftExtendUtil.isDowryGiftType(itemData)) {
            holder.loveTag?.visibility = View.VISIBLE
        } else {
            holder.loveTag?.visibility = View.GONE
        }
        val comboNumber = GiftExtendUtil.getGiftSendCount(itemData)
        if (this.isPackage) {
            val count = itemData.count
            // Owned counts of 0 or 1 hide the badge, and counts above 99 are capped: 150 shows
            // 99+, while 42 shows 42.
            if (count <= 1) {
                holder.giftCount?.visibility = View.GONE
            } else {
                holder.giftCount?.setBackgroundResource(R.drawable.gift_baggage_count_bg)
                holder.giftCount?.visibility = View.VISIBLE
                if (count > 99) {
                    val number = "99+"
                    holder.giftCount?.text = number
                } else {
                    holder.giftCount?.text = count.toString()
                }
            }
        } else {
            if (comboNumber <= 1) {
                /** 隐藏当前的礼物显示数量 */
                holder.giftCount?.visibility = View.GONE
            } else {
                holder.giftCount?.setBackgroundResource(R.drawable.gift_combo_count_bg)
                holder.giftCount?.visibility = View.VISIBLE
                // A send count of 5 shows "x 5".
                holder.giftCount?.text = "x $comboNumber"
            }
        }

        holder.giftName?.text = itemData.name
        if (itemData.pricingList.isEmpty()) {
            holder.giftValue?.text = ""
        } else {
            holder.giftValue?.let {
                // The price is the first pricing entry's currencyAmount times the send count, so
                // 10 x 5 shows 50 in the rose_count format; this multiplier also applies in
                // package mode.
                it.text = String.format(this.context.getString(R.string.rose_count), (itemData.pricingList[0].currencyAmount * comboNumber).toString())
            }
        }

        holder.itemView.setOnClickListener {
            // The listener is read at tap time, so one set after binding still receives the tap.
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(itemData, currentPage, position, it)
            }
        }
    }

    open fun bindGiftItemPayloads(holder: GiftItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only an empty payload list triggers a full rebind; a non-empty one leaves the holder
        // unchanged unless a subclass overrides this method.
        if (FP.empty(payloads)) {
            bindGiftItem(holder, position)
            return
        }
    }

    /**
     * 做风格处理
     */
    abstract fun styleItem(holder: GiftItemViewHolder, position: Int)

    /**
     * Looks up the cell views once per holder; each is null when the inflated layout lacks that
     * id.
     */
    class GiftItemViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val itemBackground: View? = view.findViewById(R.id.rl_gift_item_bg)
        val loveTag: ImageView? = view.findViewById(R.id.iv_love_gift_tag)
        val giftIcon: ImageView? = view.findViewById(R.id.iv_gift_icon)
        val giftName: TextView? = view.findViewById(R.id.tv_gift_name)
        val giftValue: TextView? = view.findViewById(R.id.tv_gift_value)
        val giftCount: TextView? = view.findViewById(R.id.tv_gift_count)
    }

    /**
     * 投喂item点击事件
     */
    interface OnItemClickListener {
        fun onItemClick(gift: GiftInfo, currentPage: Int, positionInCurrentPage: Int, view: View)
    }


}
