package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.PopupWindow

/** A focusable PopupWindow that keeps the context it was made with. */
open class BasePopupWindow(private val context: Context) : PopupWindow(context) {
    init {
        isFocusable = true
        isOutsideTouchable = true
        // Focusable and outside-touchable, so a tap outside dismisses the popup; the transparent
        // background leaves only the content visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun getContext(): Context = context
}
