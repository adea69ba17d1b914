/*
 * Spaces chat message rows. Every row gets 2dp above, and 6dp below, except the last adapter item,
 * which gets 24dp below. With 5 items, position 4 gets 24dp and positions 0 to 3 get 6dp. With no
 * adapter, the offsets keep whatever super set.
 */
package com.im.hide.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tv.athena.util.common.SizeUtils

class MessageSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        parent.adapter?.let { adapter ->
            val position = parent.getChildAdapterPosition(view)
            val total = adapter.itemCount

            outRect.top = SizeUtils.dp2px(2f)
            if (position + 1 == total) {
                outRect.bottom = SizeUtils.dp2px(24F)
            } else {
                outRect.bottom = SizeUtils.dp2px(6F)
            }
        }
    }
}
