/*
 * Text views that show a number as "x" followed by the number, in a colour fixed at construction.
 * The two subclasses only fix the colour, so layouts can name them and pass just context and
 * attrs.
 */
package com.dorvarex.datinglive.revenue.streamlight.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Number shown on a stream light item (gift count in white, combo in yellow).
 */
open class NumPicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, color: Int = Color.WHITE) :
    AppCompatTextView(context, attrs) {
    init {
        setTextColor(color)
    }

    fun setNumber(number: Number) {
        // setNumber(3) shows x3; any Number prints through its toString.
        text = "x$number"
    }
}

class WhiteNumPicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumPicView(context, attrs, Color.WHITE)

class YellowNumPicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumPicView(context, attrs, Color.YELLOW)
