package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView for numbers, drawn in a bold face. */
class FontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {
    init {
        // Keeps the typeface from the layout and adds bold.
        setTypeface(typeface, Typeface.BOLD)
    }
}
