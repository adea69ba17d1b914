/*
 * Routes vertical drags between an outer NestedScrollView and the RecyclerView in each page. The
 * setters supply the scroll view and the top view. On each dispatched touch the pager collects the
 * page lists once, reads the top view's screen y and the move direction, then sets whether the
 * outer view may intercept and whether the current list scrolls nested. A page listener tracks
 * currentPage, and list scroll listeners record under that page whether the list can still scroll
 * up.
 */
package com.dorvarex.datinglive.personal.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import tv.athena.util.common.SizeUtils

/**
 * ViewPager inside a NestedScrollView that hands vertical scrolling between the outer
 * scroll view and the current page's RecyclerView, depending on where the top view sits.
 */
class ProfileNestedViewPager : ViewPager {

    private var topView: View? = null

    private var nestedView: NestedScrollView? = null

    /**
     * Holds the previous event's y; starting at -1 keeps the first move from counting as downward.
     */
    private var lastY = -1f

    private var currentPage = 0

    /**
     * Filled once on the first touch and keyed by child index; the entry is null where a page
     * holds no RecyclerView.
     */
    private val childNestedViewMap = hashMapOf<Int, RecyclerView?>()
    private val scrollTopMap = hashMapOf<Int, Boolean>()

    init {
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageSelected(position: Int) {
                currentPage = position
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setNestedView(nestedScrollView: NestedScrollView) {
        nestedView = nestedScrollView
    }

    fun setTopView(view: View) {
        topView = view
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        initChildNestedViews()

        val intArray = intArrayOf(0,0)
        topView?.getLocationOnScreen(intArray)
        val topViewTop = intArray[1]
        // A downward finger move counts as toTop, e.g. lastY 100 to y 130.
        val toTop = if(ev?.action == MotionEvent.ACTION_MOVE) {
            (ev.y - lastY) > 0f && lastY >= 0
        } else false
        lastY = ev?.y ?: 0f
        // At exactly 60dp while moving down, the outer view is blocked only while the list can
        // still scroll up and has more than one item on page 1, or any item on other pages.
        if(topViewTop == SizeUtils.dp2px(60f) && toTop) {
            nestedView?.requestDisallowInterceptTouchEvent(scrollTopMap[currentPage] == true && (childNestedViewMap[currentPage]?.adapter?.itemCount ?: 0) > if(currentPage==1)1 else 0)
            childNestedViewMap[currentPage]?.isNestedScrollingEnabled = false
        } else if(topViewTop <= SizeUtils.dp2px(60f) && !toTop) {
            nestedView?.requestDisallowInterceptTouchEvent(true)
            childNestedViewMap[currentPage]?.isNestedScrollingEnabled = false
        } else {
            childNestedViewMap[currentPage]?.isNestedScrollingEnabled = true
            nestedView?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initChildNestedViews() {
        // A pager whose children include no ViewGroup leaves the map empty, so the search repeats
        // on the next touch.
        if(childNestedViewMap.size > 0) return
        // ViewGroup children are searched in order at each level, and the first RecyclerView
        // found is returned.
        fun checkNestedView(viewGroup: ViewGroup): RecyclerView? {
            if(viewGroup is RecyclerView) return viewGroup

            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val childAt = viewGroup.getChildAt(i)
                if(childAt is ViewGroup) checkNestedView(childAt)?.let { return it }
            }

            return null
        }

        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if(childAt is ViewGroup)
                childNestedViewMap[i] = checkNestedView(childAt)
        }

        childNestedViewMap.values.map {
            it?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollTopMap[currentPage] = recyclerView.canScrollVertically(-1)
                }
            })
        }

        childNestedViewMap[1]?.addItemDecoration(BottomSpaceDecoration())
    }

    /** Adds extra space below the last item of the list. */
    class BottomSpaceDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Targets the last position, e.g. itemCount 5 gives 4; with no adapter the target is
            // 0.
            if(parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 1) - 1) {
                outRect.bottom = SizeUtils.dp2px(112f)
            }
        }
    }

}
