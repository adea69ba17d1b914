package com.dorvarex.datinglive.framework.widget.banner

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that turns its pages by itself every autoScrollTime ms while started; with loop on,
 * the page after the last is the first.
 */
open class LoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs), LoopViewPager.OnDataSetChangeObserver {

    interface OnDataSetChangeObserver {
        fun onDataSetChange()
    }

    private var enableLoop = true
    private var autoScrollTime = 3000L
    private var scrolling = false
    private val next = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            // With fewer than two pages the chain ends here and is not posted again; only
            // startAutoScroll restarts it.
            if (!scrolling || count < 2) return
            val page = currentItem + 1
            // Past the last page, loop on jumps to the first without animation; loop off stays on
            // the last page but keeps re-posting the timer.
            if (page < count) currentItem = page else if (enableLoop) setCurrentItem(0, false)
            postDelayed(this, autoScrollTime)
        }
    }

    /** The adapter that the pages come from. */
    val wapperAdapter: PagerAdapter? get() = adapter

    fun setEnableLoop(enable: Boolean) {
        enableLoop = enable
    }

    fun setAutoScrollTime(time: Long) {
        autoScrollTime = time
    }

    fun startAutoScroll() {
        // Removing any pending turn first keeps a second start from posting two runnables, which
        // would turn pages twice per period.
        stopAutoScroll()
        scrolling = true
        postDelayed(next, autoScrollTime)
    }

    fun stopAutoScroll() {
        scrolling = false
        removeCallbacks(next)
    }

    /** The data changed: the adapter is told, and a page past the new end goes back to the first. */
    override fun onDataSetChange() {
        adapter?.notifyDataSetChanged()
        if (currentItem >= (adapter?.count ?: 0)) setCurrentItem(0, false)
    }

    override fun onDetachedFromWindow() {
        // Drops the pending turn so it cannot run on a detached view; scrolling stays as it was.
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
