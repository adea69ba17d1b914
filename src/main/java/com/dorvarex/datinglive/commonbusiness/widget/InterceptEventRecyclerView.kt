/*
 * RecyclerView that asks its grandparent, on each intercept check, not to intercept touches, so an
 * enclosing scroller cannot take this list's gestures.
 */
package com.dorvarex.datinglive.commonbusiness.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class InterceptEventRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // Keep the grandparent from stealing touch events while this list scrolls
        try {
            // An unattached view or parent makes this throw; the catch ignores it and normal
            // interception follows.
            parent.parent.requestDisallowInterceptTouchEvent(true)
        } catch (e: Exception) {
        }

        return super.onInterceptTouchEvent(e)
    }
}
