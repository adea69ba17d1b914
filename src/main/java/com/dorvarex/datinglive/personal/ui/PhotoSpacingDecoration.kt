/*
 * Item decoration that shifts items left by the home_photo_padding_start dimension so that each
 * one overlaps the item before it.
 */
package com.dorvarex.datinglive.personal.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.personal.R

class PhotoSpacingDecoration(private val recyclerView: RecyclerView, private val fragment: PersonalFragment) : RecyclerView.ItemDecoration() {

    private val startPadding = recyclerView.resources.getDimensionPixelSize(R.dimen.home_photo_padding_start)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val syncAdapter = parent.getChildAdapterPosition(view)
        // The first item and views with no adapter position keep zero offsets.
        if (syncAdapter == 0 || syncAdapter == RecyclerView.NO_POSITION) return
        // The adapter position indexes fragment.photos directly, so that list must match the
        // adapter; status 0 items are not shifted.
        if (fragment.photos[syncAdapter].status == 0) return
        // For example, a 12 px padding gives left = -12.
        outRect.left = -startPadding
    }
}
