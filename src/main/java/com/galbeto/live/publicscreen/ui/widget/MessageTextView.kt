/*
 * TextView whose onDraw catches any Throwable from the parent drawing code and logs a fixed
 * message, so text that fails to render leaves that frame unfinished instead of crashing.
 */
package com.galbeto.live.publicscreen.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import tv.athena.klog.api.KLog

class MessageTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    var TAG = "MessageTextView"
    override fun onDraw(canvas: Canvas?) {
        try {
            super.onDraw(canvas)
        } catch (e: Throwable) {
            KLog.info(TAG, "spacial text not use")
        }
    }
}
