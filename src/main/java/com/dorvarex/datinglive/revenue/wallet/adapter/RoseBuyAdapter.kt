/*
 * Builds the rose purchase page as one list of mixed rows, choosing each row's layout and binder
 * from the RoseBuyItem's itemType string. Five delegates cover a balance header, a plain text row,
 * a rose pricing grid, a medal pricing grid and a privilege list; the two grids host nested
 * RecyclerViews built from the item's lists. The grids' buttons do not purchase themselves: on
 * click they read whichever nested item is selected and post a RoseBuyEvent or PurchaseMedalItem
 * on RxBus for a subscriber to act on.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.data.CouponMedalPackage
import com.dorvarex.datinglive.revenue.wallet.decoration.GridItemDecoration
import com.dorvarex.datinglive.revenue.wallet.event.PurchaseMedalItem
import com.dorvarex.datinglive.revenue.wallet.event.RoseBuyEvent
import tv.athena.util.common.SizeUtils

/**
 *@Summary 玫瑰购买页面的adapter
 */
class RoseBuyAdapter(context: Context, list: ArrayList<RoseBuyItem>) : MultiItemTypeAdapter<RoseBuyItem>(context, list) {

    companion object {

    }

    /**
     * Balance header row: shows headText in the balance TextView, or an empty string when the item
     * or its text is null.
     */
    class RoseBuyHeadDelegate : ItemViewDelegate<RoseBuyItem> {
        override fun convert(holder: CommonViewHolder?, item: RoseBuyItem?, position: Int) {
            bindHead(holder, item, position)
        }

        override fun isForViewType(item: RoseBuyItem?, position: Int): Boolean {
            return isHeadType(item, position)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_rose_buy_activity_head_layout
        }

        fun bindHead(holder: CommonViewHolder?, item: RoseBuyItem?, position: Int) {
            holder?.getView<TextView>(R.id.my_rose_balance_tv)?.run {
                text = item?.headText ?: ""
            }
        }

        /**
         * Matches only items whose itemType equals itemTypeHead; a null item never matches.
         */
        fun isHeadType(item: RoseBuyItem?, position: Int): Boolean {
            return item?.itemType == "itemTypeHead"
        }

    }

    /**
     * Plain text row that shows the item's text, empty when null.
     */
    class OnlyTextDelegate : ItemViewDelegate<RoseBuyItem> {
        override fun convert(holder: CommonViewHolder?, item: RoseBuyItem?, position: Int) {
            bindOnlyText(holder, item, position)
        }

        override fun isForViewType(item: RoseBuyItem?, position: Int): Boolean {
            return isOnlyTextType(item, position)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_rose_buy_only_text_layout
        }

        fun bindOnlyText(holder: CommonViewHolder?, item: RoseBuyItem?, position: Int) {
            holder?.getView<TextView>(R.id.item_rose_buy_only_text_tv)?.run {
                this.text = item?.text ?: ""
            }
        }

        fun isOnlyTextType(item: RoseBuyItem?, position: Int): Boolean {
            return item?.itemType == "itemTypeOnlyText"
        }

    }

    /**
     * Rose pricing row: a tip line, a three-column grid of selectable products and a buy button.
     */
    class RosePricingDelegate(private val context: Context) : ItemViewDelegate<RoseBuyItem> {
        override fun convert(holder: CommonViewHolder?, item: RoseBuyItem?, position: Int) {
            bindRosePricing(holder, item, position)
        }

        override fun isForViewType(item: RoseBuyItem?, position: Int): Boolean {
            return isRosePricingType(item, position)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_rose_buy
        }

        /**
         * Needs both roseBuyTip and roseBuyPricingList; if either is null it returns before
         * touching any view, so the row keeps whatever it showed before.
         */
        fun bindRosePricing(holder: CommonViewHolder?, item: RoseBuyItem?, position: Int) {
            val tip = item?.roseBuyTip
            val roseBuyPricingList = item?.roseBuyPricingList
            if (roseBuyPricingList == null || tip == null) {
                return
            }
            holder?.getView<TextView>(R.id.rose_buy_give_away_tip_tv)?.run {
                text = tip
            }

            // The layout manager and adapter are replaced on every bind, so the grid always
            // reflects the current item's list.
            holder?.getView<RecyclerView>(R.id.item_rose_buy_rv)?.run {
                layoutManager = GridLayoutManager(this@RosePricingDelegate.context, 3)
                adapter = RosePricingAdapter(this@RosePricingDelegate.context, roseBuyPricingList)

                // decoration and purchase listener are only set up on the first bind of this view
                if (itemDecorationCount != 0) {
                    // This return leaves bindRosePricing itself, not just run, which is how the
                    // listener line below is skipped too; the listener set on first bind still
                    // works because it reads the grid's adapter at click time.
                    return
                }
                // 16dp converted to pixels and used for all four decoration values.
                val rect = SizeUtils.dp2px(16F)
                addItemDecoration(GridItemDecoration(rect, rect, rect, rect))
            }


            holder?.getView<TextView>(R.id.rose_buy_btn)?.setOnClickListener(RosePurchaseClickListener(holder))
        }

        fun isRosePricingType(item: RoseBuyItem?, position: Int): Boolean {
            return item?.itemType == "itemTypeRoseBuyPricing"
        }

        /**
         * Reads the selection when clicked rather than at bind time, by looking up the grid in the
         * holder, so it sees the adapter set by the latest bind.
         */
        class RosePurchaseClickListener(private val holder: CommonViewHolder) : View.OnClickListener {
            override fun onClick(v: View?) {
                val itemRoseBuyRv = holder.getView<RecyclerView>(R.id.item_rose_buy_rv)
                val list =
                    (itemRoseBuyRv?.adapter as? RosePricingAdapter)?.datas?.filter { it.isSelected }

                // No adapter, no data or no selected product means nothing is posted.
                if (list.isNullOrEmpty()) {
                    return
                }
                // Only the first selected entry is posted, e.g. if entries 2 and 4 were both
                // selected, entry 2 wins.
                val product = list[0].t as ProductPayBackRose
                RxBus.getDefault().post(RoseBuyEvent(product))
            }
        }
    }

    /**
     * Medal pricing row: a four-column grid of selectable medal packages with a purchase button.
     */
    class MedalBuyDelegate(private val context: Context) : ItemViewDelegate<RoseBuyItem> {
        override fun convert(holder: CommonViewHolder?, item: RoseBuyItem?, position: Int) {
            bindMedalBuy(holder, item, position)
        }

        override fun isForViewType(item: RoseBuyItem?, position: Int): Boolean {
            return isMedalBuyType(item, position)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_rose_buy_medal_buy_layout
        }

        fun bindMedalBuy(holder: CommonViewHolder?, item: RoseBuyItem?, position: Int) {

            val medalBuyRv = holder?.getView<RecyclerView>(R.id.medal_buy_rv)
            medalBuyRv?.run {
                // A null list becomes an empty copy so the grid adapter always gets a list.
                val medalBuyPricingList = item?.medalBuyPricingList?.toMutableList() ?: mutableListOf()
                layoutManager = GridLayoutManager(this@MedalBuyDelegate.context, 4)
                adapter = MedalBuyAdapter(this@MedalBuyDelegate.context, medalBuyPricingList)

                // decoration and purchase listener are only set up on the first bind of this view
                if (itemDecorationCount != 0) {
                    // As in the rose row, this return exits bindMedalBuy, so the purchase listener
                    // is attached only on the first bind of this view.
                    return
                }
                val rect = SizeUtils.dp2px(12F)
                addItemDecoration(GridItemDecoration(rect, rect, rect, rect))
            }

            holder?.getView<TextView>(R.id.purchase_btn)?.setOnClickListener(MedalBuyClickListener(medalBuyRv))
        }

        fun isMedalBuyType(item: RoseBuyItem?, position: Int): Boolean {
            return item?.itemType == "itemTypeMedalBuyPricing"
        }

        /**
         * Keeps the RecyclerView itself, not its adapter, so a click uses whichever
         * MedalBuyAdapter the latest bind installed.
         */
        class MedalBuyClickListener(private val recyclerView: RecyclerView?) : View.OnClickListener {
            override fun onClick(v: View?) {
                val list =
                    (recyclerView?.adapter as? MedalBuyAdapter)?.datas?.filter { it.isSelected }

                if (list.isNullOrEmpty()) {
                    return
                }
                // The first selected package in list order is the one posted on RxBus.
                val privilege = list[0].t as CouponMedalPackage
                RxBus.getDefault().post(PurchaseMedalItem(privilege))
            }
        }
    }


    /**
     * Privilege row: a vertical list built from privilegeList, empty when null, with no button or
     * decoration.
     */
    class PrivilegeDelegate(private val context: Context) : ItemViewDelegate<RoseBuyItem> {
        override fun convert(holder: CommonViewHolder?, item: RoseBuyItem?, position: Int) {
            bindPrivilege(holder, item, position)
        }

        override fun isForViewType(item: RoseBuyItem?, position: Int): Boolean {
            return isPrivilegeType(item, position)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_rose_buy_privilege_info_layout
        }

        fun bindPrivilege(holder: CommonViewHolder?, item: RoseBuyItem?, position: Int) {
            holder?.getView<RecyclerView>(R.id.rose_buy_privilege_rv)?.run {
                val list = item?.privilegeList?.toMutableList() ?: mutableListOf()

                layoutManager = LinearLayoutManager(this@PrivilegeDelegate.context)
                adapter = PrivilegeAdapter(this@PrivilegeDelegate.context, list)

            }
        }

        fun isPrivilegeType(item: RoseBuyItem?, position: Int): Boolean {
            return item?.itemType == "itemTypePrivilege"
        }
    }

    private val headDelegate = RoseBuyHeadDelegate()
    private val rosePricingDelegate = RosePricingDelegate(context)
    private val onlyTextDelegate = OnlyTextDelegate()
    private val medalDelegate = MedalBuyDelegate(context)
    private val privilegeDelegate = PrivilegeDelegate(context)

    /**
     * Registers all five delegates; their itemType strings differ, so each item matches at most
     * one of them.
     */
    init {
        addItemViewDelegate(headDelegate)
        addItemViewDelegate(rosePricingDelegate)
        addItemViewDelegate(onlyTextDelegate)
        addItemViewDelegate(medalDelegate)
        addItemViewDelegate(privilegeDelegate)
    }
}
