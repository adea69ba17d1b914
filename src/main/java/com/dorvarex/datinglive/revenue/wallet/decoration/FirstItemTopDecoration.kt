/*
 * Gives adapter position 0 its own top offset and every other item another, leaving the other
 * sides untouched.
 */
package com.dorvarex.datinglive.revenue.wallet.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FirstItemTopDecoration(
    private val firstTop: Int,
    private val top: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Anything but 0, including -1 for a view without an adapter position, gets top.
        if (position == 0) {
            outRect.top = firstTop
        } else {
            outRect.top = top
        }
    }
}
