/*
 * Applies fixed 12dp side insets to every item and picks vertical gaps by adapter position,
 * converting dp to pixels on each call.
 */
package com.dorvarex.datinglive.revenue.wallet.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tv.athena.util.common.SizeUtils

/**
 * 列表间隔
 *@Module: ItemSpacingDecoration
 *@Desc:
 * 1. 首item有更大的顶部间隔
 * 2. 中间item有小间隔
 * 3. 末尾item有更大的底部间隔
 */
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter, no offsets are set.
        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount
        val position = parent.getChildAdapterPosition(view)
        val leftRight = SizeUtils.dp2px(12f)
        val bgPadding = SizeUtils.dp2px(12f)
        val itemPadding = SizeUtils.dp2px(6f)
        outRect.left = leftRight
        outRect.right = leftRight

        // Position 0 is matched before itemCount - 1, so a single-item list gets the 12dp top but
        // only a 6dp bottom.
        when (position) {
            // 顶部间隔
            0 -> {
                outRect.top = bgPadding
                outRect.bottom = itemPadding
            }
            // 底部间隔
            itemCount - 1 -> {
                outRect.top = itemPadding
                outRect.bottom = bgPadding
            }
            // 中间间隔
            else -> {
                // Adjacent items each add 6dp, giving a 12dp gap between rows.
                outRect.top = itemPadding
                outRect.bottom = itemPadding
            }
        }
    }

    companion object
}
