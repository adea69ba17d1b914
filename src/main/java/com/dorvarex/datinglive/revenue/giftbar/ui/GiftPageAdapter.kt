/*
 * Shows gifts as ViewPager pages, each a four-column RecyclerView grid of eight gifts, with the
 * item adapter chosen by the subclass. Data can arrive before or after the view exists. If the
 * inflater, pager and view are ready, setGiftInfoList rebuilds the pages at once. Otherwise
 * onViewCreated builds them later from the stored list. Clicks from every page go to the one
 * listener set by setGiftClickListener, along with the current selectable flag.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import com.dorvarex.datinglive.framework.widget.ViewPagerIndicator
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.giftbar.adapter.GiftItemAdapter
import com.dorvarex.datinglive.revenue.giftbar.adapter.GiftPagerAdapter
import com.dorvarex.datinglive.revenue.giftbar.decoration.GridSpacingItemDecoration
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import tv.athena.util.common.SizeUtils
import kotlin.math.ceil

/**
 * Gift list shown in the gift dialog.
 *
 * The gifts are split into the pages of a ViewPager; each page is a RecyclerView grid of gifts.
 * Call setGiftInfoList to provide the data.
 */
abstract class GiftPageAdapter : Fragment() {

    companion object {
        private val TAG = GiftPageAdapter::class.java.simpleName
    }

    /**
     * Holds its own copy of the gifts; setGiftInfoList replaces its contents instead of keeping
     * the caller's list.
     */
    private var gifts: MutableList<GiftInfo> = mutableListOf()
    private var pagerAdapter: GiftPagerAdapter? = null
    private val pageViews: MutableList<View> = mutableListOf()
    /**
     * Kept only so onDestroyView can detach the click listeners from every page's adapter.
     */
    private val itemAdapters: MutableList<GiftItemAdapter> = mutableListOf()
    private var viewPager: ViewPager? = null
    private var layoutInflater: LayoutInflater? = null
    private var itemPageCount: Int = 0
    private var isGiftSelectable: Boolean = false
    private var giftClickListener: ((giftInfo: GiftInfo, type: Int, position: Int, view: View, isGiftSelectable: Boolean) -> Unit)? =
        null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflater is saved because setupPager inflates the pages with it, and setGiftInfoList
        // checks it to know whether the view is ready.
        return inflater.inflate(R.layout.layout_gift_normal, null, false).also {
            layoutInflater = inflater
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(view)
    }

    private fun setupViews(view: View) {
        context?.let {
            // Subclass styling runs before the pager is built, and only while the fragment has a
            // context.
            bindViews(it, view)
        }
        viewPager = view.findViewById(R.id.gif_normal_vp_gifts)
        // With no stored gifts, no pages are built here; the empty-state view is only updated by a
        // later setupPager run.
        if (gifts.size > 0) {
            // Ensure that the giftInfo collection already provides data
            setupPager()
        }
    }

    fun setGiftClickListener(gifClick: (giftInfo: GiftInfo, type: Int, position: Int, view: View, isGiftSelectable: Boolean) -> Unit) {
        this.giftClickListener = gifClick
    }

    fun setGiftInfoList(list: List<GiftInfo>, isGiftSelectable: Boolean = false) {
        this.isGiftSelectable = isGiftSelectable
        gifts.clear()
        gifts.addAll(list)
        // All three are set only after onCreateView and onViewCreated have run; before that the
        // list is only stored, and onViewCreated builds the pages.
        if (layoutInflater != null && viewPager != null && view != null) {
            setupPager()
        }
    }

    private fun setupPager() {
        pageViews.clear()
        itemAdapters.clear()
        // 8 gifts per page, shown in a 4-column grid
        val pageGiftCount = 8
        // The page count rounds up: 19 gifts give ceil(19 / 8.0) = 3 pages, and an empty list
        // gives 0.
        itemPageCount = ceil(gifts.size * 1.0 / pageGiftCount).toInt()
        for (i in 0 until itemPageCount) {
            val recyclerView = (layoutInflater?.inflate(R.layout.layout_recyclerview, null, false) ?: return) as RecyclerView
            pageViews.add(recyclerView)
            val giftInfoList = if (i == itemPageCount - 1) {
                // The last page takes what remains, since its end works out to gifts.size: with 19
                // gifts, page 2 covers indices 16 until 19, three gifts.
                gifts.subList(pageGiftCount * i, pageGiftCount * i + gifts.size - pageGiftCount * (itemPageCount - 1))
            } else {
                gifts.subList(pageGiftCount * i, pageGiftCount * i + pageGiftCount)
            }

            val adapter = createItemAdapter(giftInfoList, i, activity!!, isGiftSelectable).also { itemAdapters.add(it) }
            recyclerView.adapter = adapter
            adapter.onItemClickListener = (object : GiftItemAdapter.OnItemClickListener {
                override fun onItemClick(giftInfo: GiftInfo, type: Int, position: Int, view: View) {
                    giftClickListener?.invoke(giftInfo, type, position, view, isGiftSelectable)
                }
            })
            val layoutManager = GridLayoutManager(context, 4)
            recyclerView.layoutManager = layoutManager
            val itemDecoration = GridSpacingItemDecoration(SizeUtils.dp2px(5f), SizeUtils.dp2px(5f), 4)
            recyclerView.addItemDecoration(itemDecoration)
        }

        pagerAdapter = GiftPagerAdapter(pageViews)
        viewPager?.adapter = pagerAdapter
        // Drops page-change listeners left from an earlier setupPager run before the indicator is
        // attached to the pager again.
        viewPager?.clearOnPageChangeListeners()
        requireView().findViewById<ViewPagerIndicator>(R.id.gif_normal_vp_indicator).setViewPager(viewPager!!)
        // With one page or none, the indicator is hidden because there is nothing to page through.
        if (itemPageCount <= 1) {
            requireView().findViewById<ViewPagerIndicator>(R.id.gif_normal_vp_indicator).setVisibility(View.GONE)
        }

        // The empty-state view is shown only when no pages were built, which happens only for an
        // empty gift list.
        ViewVisibilityHelper.setViewsVisible(itemPageCount == 0, requireView().findViewById(R.id.tv_bag_empty))
    }

    abstract fun createItemAdapter(giftInfos: MutableList<GiftInfo>, pageIndex: Int, context: Context, isGiftSelectable: Boolean): GiftItemAdapter

    abstract fun bindViews(context: Context, view: View)

    /**
     * Clearing the adapters' listeners removes their references to this fragment's callback once
     * its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        itemAdapters.forEach {
            it.onItemClickListener = null
        }
    }
}
