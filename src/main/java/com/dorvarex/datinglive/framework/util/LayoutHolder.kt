/*
 * Builds a vertical page whose top is an empty FrameLayout for the toolbar and whose rest is the
 * given layout, inflated.
 */
package com.dorvarex.datinglive.framework.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes

/**
 * A page layout with a toolbar container on top and the inflated content below it.
 */
class LayoutHolder(activity: Activity, @LayoutRes layoutRes: Int) {

    /**
     * This is declared before contentView so it already exists when contentView's apply block adds
     * it.
     */
    val toolbarContainer: ViewGroup = FrameLayout(activity)

    val contentView: View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(toolbarContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val content = activity.layoutInflater.inflate(layoutRes, this, false)
        // Height 0 with weight 1 gives the content all the height left under the toolbar.
        addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }
}
