/*
 * Switches groups of views between VISIBLE and GONE, so a hidden view takes no layout space.
 */
package com.dorvarex.datinglive.framework.util

import android.view.View

object ViewVisibilityHelper {
    /**
     * 设置views的显示状态
     */
    fun setViewsVisible(isVisible: Boolean, vararg views: View) {
        for (view in views) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置views的显示状态
     */
    fun setViewsVisibleReversed(views: Array<View>, isVisible: Boolean) {
        // Same effect as setViewsVisible, with the array given first; an empty array changes
        // nothing.
        for (view in views) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
