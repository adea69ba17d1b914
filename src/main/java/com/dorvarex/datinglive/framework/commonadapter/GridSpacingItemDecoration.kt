/*
 * Item decoration that sets per-item margins for a grid RecyclerView and skips a leading run of
 * header items. Vertical offsets depend on an item's row, and horizontal offsets split a free
 * width evenly across the columns plus outer padding.
 */
package com.dorvarex.datinglive.framework.commonadapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration : RecyclerView.ItemDecoration() {
    private var topOffset: Int = 0
    private var bottomSpacing: Int = 0
    private var rowSpacing: Int = 0
    private var columnSpacing: Int = 0
    private var leftPadding: Int = 0
    private var rightPadding: Int = 0
    private var headerCount: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // adjust offsets for row spacing
        val gridLayoutManager = parent.layoutManager
        val spanCount = if (gridLayoutManager is GridLayoutManager) gridLayoutManager.spanCount else 1
        val position: Int = parent.getChildAdapterPosition(view) - headerCount
        val itemCount: Int = parent.layoutManager!!.itemCount - headerCount
        // Ceiling of itemCount / spanCount, e.g. 7 items over 3 spans give 3 rows, and the last
        // row then covers positions 6 to 8.
        val rowCount = (itemCount / spanCount) + if (itemCount % spanCount > 0) 1 else 0
        val lastItemIndex = spanCount - 1

        // Checked first, so when every item fits in one row the items get topOffset but no
        // bottomSpacing.
        if (position in 0..lastItemIndex) {
            // first row
            outRect.top = topOffset
        } else if (position in (rowCount - 1) * spanCount..(rowCount * spanCount - 1)) {
            // last row
            outRect.top = rowSpacing
            outRect.bottom = bottomSpacing

        } else if (position < 0) {
            // headers
            outRect.top = 0
            outRect.bottom = 0
        } else {
            // normal rows in between
            outRect.top = rowSpacing
        }

        // adjust offsets for column spacing
        val viewWidth = parent.width - leftPadding - rightPadding
        val itemOrder = position % spanCount
        // Width left after column spacing, split into spanCount + 1 shares, e.g. width 300, three
        // spans and spacing 0 give 75.
        val horizontalDifference = (viewWidth - (spanCount * columnSpacing)) / (spanCount + 1)
        if (position >= 0) {
            // share the free width between the columns
            outRect.left = horizontalDifference - itemOrder * horizontalDifference / spanCount
            // With that 75, columns 0, 1 and 2 get left/right of 75/25, 50/50 and 25/75, so each
            // item takes 100 in total.
            outRect.right = (itemOrder + 1) * horizontalDifference / spanCount
        }

        outRect.left = if (itemOrder == 0 && leftPadding != 0) {
            // first column of each row
            outRect.left + leftPadding
        } else {
            outRect.left
        }

        outRect.right = if (itemOrder == lastItemIndex && rightPadding != 0) {
            // last column of each row
            outRect.right + rightPadding
        } else {
            outRect.right
        }
    }
}
