/*
 * Adds a start-side gap to every grid cell, an end-side gap to the last column and a top gap to
 * every row after the first, swapping left and right in RTL layouts.
 */
package com.dorvarex.datinglive.revenue.giftbar.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.revenue.util.RtlUtil

class GridSpacingItemDecoration(private val spacingHorizontal: Int,
                                private val spacingVertical: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 每个 item 在起始侧留出水平间距
        if (RtlUtil.isRtlLayout()) {
            outRect.right = spacingHorizontal
        } else {
            outRect.left = spacingHorizontal
        }

        // 每行最后一列在末尾侧也留出水平间距
        if (parent.getChildAdapterPosition(view) % spanCount == spanCount - 1) {
            if (RtlUtil.isRtlLayout()) {
                outRect.left = spacingHorizontal
            } else {
                outRect.right = spacingHorizontal
            }
        }
        // With spanCount 4, position 5 falls in row 1 and gets the top gap, while positions 0 to 3
        // get none.
        if (parent.getChildAdapterPosition(view) / spanCount > 0) {
            outRect.top = spacingVertical
        }
    }
}
