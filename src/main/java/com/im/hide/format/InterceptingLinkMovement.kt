/*
 * Replaces the default link touch handling so that tapping a URL in a TextView passes the context
 * and URL to a supplied callback instead of running the span's own click. A touch is mapped to a
 * text offset. A press selects the link's range, and a release swaps the span for one whose click
 * calls the callback and then clicks it.
 */
package com.im.hide.format

import android.content.Context
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class InterceptingLinkMovement constructor(
    private val interceptor: (context: Context, url: String) -> Unit
) : LinkMovementMethod() {

    /**
     * Every event returns true, so the superclass never sees any touch, including moves and
     * cancels.
     */
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_DOWN -> {
                var x: Int = event.x.toInt()
                var y: Int = event.y.toInt()
                // Removing the padding and adding the scroll moves the point from view coordinates
                // into layout coordinates; a touch at x 120 with 16 left padding and no scroll
                // lands at layout x 104.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout: Layout = widget.layout
                val line: Int = layout.getLineForVertical(y)
                val off: Int = layout.getOffsetForHorizontal(line, x.toFloat())

                // When several spans cover off, only the first one is used.
                val link: Array<URLSpan> = buffer.getSpans(off, off, URLSpan::class.java)
                if (link.isNotEmpty()) {
                    // On UP the span is replaced and the new span is clicked, so the click goes
                    // through the interceptor.
                    if (event.action == MotionEvent.ACTION_UP) {
                        // Swap the link for one whose click goes through the interceptor
                        val span = InterceptingUrlSpan(link[0].url, interceptor)
                        val start = buffer.getSpanStart(link[0])
                        val end = buffer.getSpanEnd(link[0])
                        buffer.removeSpan(link[0])
                        buffer.setSpan(span, start, end, 0)
                        span.onClick(widget)
                    } else if (event.action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(
                            buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0])
                        )
                    }
                    return true
                } else {
                    // Touching outside any link clears a selection left by an earlier press.
                    Selection.removeSelection(buffer)
                }
            }
            else -> {
            }
        }
        return true
    }

    private class InterceptingUrlSpan(
        val url: String,
        val interceptor: (context: Context, url: String) -> Unit
    ) : URLSpan(url) {
        /**
         * Only the callback is called, so URLSpan's default opening of the link does not happen.
         */
        override fun onClick(widget: View) {
            interceptor(widget.context, this.url)
        }
    }
}
