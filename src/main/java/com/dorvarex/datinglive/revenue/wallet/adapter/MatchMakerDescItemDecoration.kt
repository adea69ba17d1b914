/*
 * Adds spacing to rows of a MatchMakerDescAdapter according to item type. Type 1 gets a 12dp left
 * inset, type 3 gets 3dp above and 9dp below, and any other type or adapter gets no offset.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tv.athena.util.common.SizeUtils

class MatchMakerDescItemDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The type-1 branch returns early, so a row never gets both insets.
        val currentPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter

        //类型1的条目左侧留白
        if ((adapter as? MatchMakerDescAdapter)?.getDatas()?.get(currentPosition)?.itemType == 1) {
            outRect.left = SizeUtils.dp2px(12f)
            return
        }

        //类型3的条目上下留白
        if ((adapter as? MatchMakerDescAdapter)?.getDatas()?.get(currentPosition)?.itemType == 3) {
            outRect.top = SizeUtils.dp2px(3f)
            outRect.bottom = SizeUtils.dp2px(9f)
        }
    }
}
