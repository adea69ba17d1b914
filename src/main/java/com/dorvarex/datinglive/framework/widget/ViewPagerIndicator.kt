/*
 * Draws a centred row of dots, one per page. The dot of the current page takes the selected
 * colour. Binding to a pager records the page count and a listener that redraws on every page
 * change.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** A row of dots, one per page; the dot of the current page has the selected colour. */
class ViewPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var normalColor = Color.parseColor("#80FFFFFF")
    private var selectedColor = Color.WHITE
    private var count = 0
    private var current = 0
    /**
     * Dot radius of 3 dp, converted to pixels.
     */
    private val radius = 3 * resources.displayMetrics.density

    /**
     * The count comes from the pager's adapter, or 0 when it has none.
     */
    fun setViewPager(pager: ViewPager) = setupWithViewPager(pager, pager.adapter?.count ?: 0, false)

    /**
     * Each call adds another page listener to the pager.
     */
    fun setupWithViewPager(pager: ViewPager, count: Int, loop: Boolean) {
        this.count = count
        current = pager.currentItem
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                current = position
                invalidate()
            }
        })
        invalidate()
    }

    fun setCount(count: Int) {
        this.count = count
        invalidate()
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setNormalColor(color: Int) {
        normalColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // With no pages, nothing is drawn.
        if (count <= 0) return
        val step = radius * 4
        // Centres the row; with radius 6 px, step is 24 px, so 5 dots on a 300 px width start at
        // 102 and end at 198, symmetric about 150.
        var x = (width - step * (count - 1)) / 2f
        for (i in 0 until count) {
            // The modulo maps a page index past the count back to a dot; for example page 7 with 3
            // dots lights dot 1.
            paint.color = if (i == current % count) selectedColor else normalColor
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
