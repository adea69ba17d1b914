/*
 * ScrollView for use inside another ScrollView. Whenever it is asked whether to intercept a touch,
 * it first tells the nearest ScrollView among its parent, grandparent and great-grandparent not to
 * intercept. The inner view can then take the vertical scroll, and ScrollView's own intercept
 * logic decides the result.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class NestingScrollView : ScrollView {
    constructor(context: Context?) : super(context) {}

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Stop the nearest enclosing ScrollView (up to three levels up) from intercepting
        when {
            getParent() is ScrollView ->
                getParent().requestDisallowInterceptTouchEvent(true)
            (getParent().getParent() is ScrollView) ->
                getParent().getParent().requestDisallowInterceptTouchEvent(true)
            (getParent().getParent().getParent() is ScrollView) ->
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true)
        }
        // Only the first matching ancestor is told; the call repeats on every intercept check.
        return super.onInterceptTouchEvent(ev)
    }
}
