/*
 * Spaces grid cells so outer edges get full margins and shared edges get half from each side; rows
 * come from index ranges and columns from position % spanCount, which assumes one span per item.
 */
package com.dorvarex.datinglive.revenue.wallet.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.framework.log.DatingLogger

class GridItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without a GridLayoutManager and an adapter it leaves the offsets unset.
        val layoutManager = (parent.layoutManager as? GridLayoutManager) ?: return
        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount
        var spanCount = layoutManager.spanCount
        val position = parent.getChildAdapterPosition(view)

        val fcr = 0 until spanCount
        // start index of the last row; a full last row starts one span earlier
        var num = itemCount % spanCount
        // Example: 7 items in 3 spans gives num 6, so the last row is index 6; 6 items gives num
        // 3.
        num = itemCount - num
        if (num == itemCount) {
            num -= spanCount
        }
        val lcr = if (num < itemCount) num until itemCount else null

        if (lcr == null) {
            return
        }

        DatingLogger.debug(TAG, "spanCount = $spanCount, position = $position, itemCount = $itemCount, firstColumnIndices = $fcr, lastColumnIndices = $lcr")

        // The first-row check wins, so with 2 items and 3 spans both get the full top and half the
        // bottom.
        if (fcr.contains(position)) {
            outRect.top = top
            // The halves from two neighbours add up to the full gap; odd values lose a pixel to
            // integer division.
            outRect.bottom = bottom / 2
        } else if (lcr.contains(position)) {
            outRect.top = top / 2
            outRect.bottom = bottom
        } else {
            outRect.top = top / 2
            outRect.bottom = bottom / 2
        }

        val column = position % spanCount
        when (column) {
            0 -> {
                outRect.left = left
                outRect.right = right / 2
            }
            // The decrement makes spanCount the last column index; this branch is reached only
            // when column isn't 0.
            --spanCount -> {
                outRect.left = left / 2
                outRect.right = right
            }
            else -> {
                outRect.left = left / 2
                outRect.right = right / 2
            }
        }
    }

    companion object {
        private const val TAG = "GridItemDecoration"
    }
}
