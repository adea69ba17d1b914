/*
 * Builds one clickable tab per page of a ViewPager's adapter in a horizontally scrolling strip,
 * and keeps the tab and the page in step both ways. Every change goes through selectTab: it
 * records the selection, restyles the tabs, notifies listeners, moves the pager and triggers the
 * redraw of the underline that onDraw paints.
 */
package com.dorvarex.datinglive.framework.widget.myTabLayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager

/**
 * A row of tabs bound to a ViewPager: one tab per page, titled by the adapter; the selected tab is
 * bold and underlined with the indicator colour.
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    HorizontalScrollView(context, attrs, defStyle) {

    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab?)
        fun onTabUnselected(tab: Tab?)
        fun onTabReselected(tab: Tab?)
    }

    inner class Tab(val position: Int, var text: CharSequence?) {
        val view: LinearLayout = LinearLayout(context).apply { gravity = Gravity.CENTER }
        /**
         * This padding is in raw pixels, not dp.
         */
        private val titleView = TextView(context).apply { text = this@Tab.text; setPadding(24, 0, 24, 0) }
        var customView: View? = null
            private set

        init {
            view.addView(titleView)
            // A click goes through selectTab, so it fires the listeners and moves the pager.
            view.setOnClickListener { selectTab(this) }
        }

        /**
         * This replaces the title view with the inflated layout; select still sets the tab view's
         * selected state, which setSelected passes down to its children.
         */
        fun setCustomView(@LayoutRes layout: Int): Tab {
            customView = LayoutInflater.from(context).inflate(layout, view, false)
            view.removeAllViews()
            view.addView(customView)
            return this
        }

        /** Shows this tab as the selected one. */
        fun select() {
            view.isSelected = true
            titleView.setTypeface(null, Typeface.BOLD)
        }

        fun unselect() {
            view.isSelected = false
            titleView.setTypeface(null, Typeface.NORMAL)
        }

        fun onSelected() = select()

        fun onUnselected() = unselect()

        val isSelected: Boolean get() = selected == this
    }

    private val strip = LinearLayout(context)
    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<OnTabSelectedListener>()
    private val indicatorPaint = Paint().apply { color = Color.parseColor("#FF5A7E") }
    private var selected: Tab? = null
    private var viewPager: ViewPager? = null

    /**
     * The strip fills the viewport so the weighted tabs share its full width.
     * setWillNotDraw(false) is needed, or the view group skips onDraw and no underline appears.
     */
    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(strip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    val tabCount: Int get() = tabs.size

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun getSelectedTabPosition(): Int = selected?.position ?: -1

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        listeners.add(listener)
    }

    fun removeOnTabSelectedListener(listener: OnTabSelectedListener) {
        listeners.remove(listener)
    }

    fun setSelectedTabIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    /** Makes one tab per page of the pager's adapter and keeps the selection and the page in step. */
    fun setupWithViewPager(pager: ViewPager?) {
        viewPager = pager
        // Clears all tabs and the selection first; a null pager or adapter leaves the layout
        // empty.
        tabs.clear()
        strip.removeAllViews()
        selected = null
        val adapter = pager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = Tab(i, adapter.getPageTitle(i))
            tabs.add(tab)
            // Width 0 with weight 1 gives every tab an equal share; for example 4 tabs on 1080 px
            // get 270 px each.
            strip.addView(tab.view, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // When selectTab moved the pager itself, selected already equals this tab, so the
                // check skips it and no reselect event fires.
                getTabAt(position)?.let { if (selected != it) selectTab(it) }
            }
        })
        // Selects the tab of the page already showing; listeners added after this call miss that
        // event.
        getTabAt(pager.currentItem)?.let { selectTab(it) }
    }

    fun selectTab(tab: Tab) {
        val old = selected
        if (old == tab) {
            // The listeners are copied before each dispatch, so a listener may add or remove
            // listeners while it is being called.
            listeners.toList().forEach { it.onTabReselected(tab) }
            return
        }
        // selected is set before any callback, so the listeners and the page listener already see
        // the new tab.
        selected = tab
        old?.unselect()
        tab.select()
        if (old != null) listeners.toList().forEach { it.onTabUnselected(old) }
        listeners.toList().forEach { it.onTabSelected(tab) }
        if (viewPager?.currentItem != tab.position) viewPager?.currentItem = tab.position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val v = selected?.view ?: return
        // Draws a 6 px bar along the bottom edge, from the selected tab's left edge to its right
        // edge.
        canvas.drawRect(v.left.toFloat(), height - 6f, v.right.toFloat(), height.toFloat(), indicatorPaint)
    }
}
