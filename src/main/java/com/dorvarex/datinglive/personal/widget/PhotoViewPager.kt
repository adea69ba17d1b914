/*
 * A ViewPager that catches IllegalArgumentException raised while deciding whether to intercept a
 * touch, and logs the stack trace instead of crashing.
 */
package com.dorvarex.datinglive.personal.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.framework.log.DatingLogger

class PhotoViewPager : ViewPager {

    companion object {
        private const val TAG = "PhotoViewPager"
    }

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            DatingLogger.info(TAG, "onInterceptTouchEvent: ${Log.getStackTraceString(e)}")
        }
        // After that exception the event is not intercepted, so the touch keeps going to the child
        // views.
        return false
    }

}
