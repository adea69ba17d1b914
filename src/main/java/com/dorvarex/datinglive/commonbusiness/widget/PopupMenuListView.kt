/*
 * ListView for popup menus whose width is set to exactly the width of its widest row, measured by
 * building each adapter row; the height spec passes through unchanged.
 */
package com.dorvarex.datinglive.commonbusiness.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

class PopupMenuListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ListView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is fixed to the widest item
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(measureMaxItemWidth(), View.MeasureSpec.EXACTLY), heightMeasureSpec)
    }

    private fun measureMaxItemWidth(): Int {
        // With no adapter, or with an empty one, the width is 0.
        if (adapter == null) return 0

        var itemView: View? = null
        var maxItemWidth: Int = 0
        for (i in 0 until adapter.count) {
            // The previous row goes back in as convertView so the adapter can reuse it. measure(0,
            // 0) is UNSPECIFIED, so each row gives its natural width: rows of 120, 200 and 160 px
            // give 200.
            itemView = adapter.getView(i, itemView, this)
            itemView!!.measure(0, 0)
            maxItemWidth = if (itemView.measuredWidth > maxItemWidth) itemView.measuredWidth else maxItemWidth
        }
        return maxItemWidth
    }
}
