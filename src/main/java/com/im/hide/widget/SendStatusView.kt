package com.im.hide.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * The send state of a conversation's last message: "!" when it failed (1), "…" while sending.
 */
class SendStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setStatus(status: Int) {
        text = if (status == 1) "!" else "…"
        visibility = if (status != 0) View.VISIBLE else View.GONE
    }
}
