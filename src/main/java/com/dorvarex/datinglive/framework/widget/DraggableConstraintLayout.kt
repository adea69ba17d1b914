/*
 * A ConstraintLayout that moves itself by translation while a finger drags it.
 * onInterceptTouchEvent takes the gesture from children once the finger passes the touch slop, and
 * onTouchEvent does the same for touches on the layout itself. Both share downX, downY and
 * dragging. Until the slop is passed, events go through unchanged, so taps still reach their
 * targets.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

/** A layout the user can drag around its parent; a touch that does not move stays a click. */
class DraggableConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var topDragPadding = 0
    private var bottomDragPadding = 0

    /** Keeps the dragged view this far below the parent's top edge (the status bar's height). */
    fun setTopDragPadding(padding: Int) {
        topDragPadding = padding
    }

    /** Keeps the dragged view this far above the parent's bottom edge (the navigation bar's height). */
    fun setBottomDragPadding(padding: Int) {
        bottomDragPadding = padding
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX; downY = ev.rawY; dragging = false
            }
            MotionEvent.ACTION_MOVE -> dragging = abs(ev.rawX - downX) > slop || abs(ev.rawY - downY) > slop
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = event.rawX; downY = event.rawY; dragging = false
        }
        if (!dragging) {
            if (event.actionMasked == MotionEvent.ACTION_MOVE && (abs(event.rawX - downX) > slop || abs(event.rawY - downY) > slop)) {
                dragging = true
                // A copy of the event turned into CANCEL ends the press state in super, so lifting
                // the finger after a drag does not fire a click.
                val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                super.onTouchEvent(cancel)
                cancel.recycle()
            } else {
                super.onTouchEvent(event)
                return true
            }
        }
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because the view's own coordinates shift as it
            // moves. Saving the last point below makes each step add only the movement since the
            // previous event.
            translationX += event.rawX - downX
            translationY += event.rawY - downY
            (parent as? android.view.View)?.let {
                // Only translationY is bounded: the top stays at or below topDragPadding, and the
                // bottom stays at or above the parent height minus bottomDragPadding.
                // coerceAtLeast stops the upper bound from dropping below the lower one, which
                // would make coerceIn throw. Example: top 100, bottom 300, parent 1000 and
                // paddings 50 and 80 give the range -50 to 620.
                translationY = translationY.coerceIn((topDragPadding - top).toFloat(), (it.height - bottomDragPadding - bottom).toFloat().coerceAtLeast((topDragPadding - top).toFloat()))
            }
            downX = event.rawX; downY = event.rawY
        }
        return true
    }
}
