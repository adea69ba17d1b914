/*
 * Builds the settings title bar in code. The constructor reads the layout's android:text once,
 * then adds a back image pinned to the start edge and the centered title text. A tap on the back
 * image goes to whatever BackListener setBackListener last stored, and until one is set the tap
 * does nothing.
 */
package com.dorvarex.datinglive.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * Title bar of the settings pages: a back button and the android:text of the layout as title.
 */
class CommonTitleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface BackListener {
        fun onBackPress()
    }

    private var backListener: BackListener? = null

    init {
        // Only android:text is requested, so index 0 of the typed array is that attribute; the
        // array is recycled before any view is built.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        val title = array.getText(0)
        array.recycle()
        // Converts 48dp to pixels for the square back button, e.g. a density of 2.0 gives 96px.
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(ImageView(context).apply {
            setImageResource(android.R.drawable.ic_media_previous)
            contentDescription = "back"
            setOnClickListener { backListener?.onBackPress() }
        }, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(TextView(context).apply {
            text = title
            textSize = 17f
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setBackListener(listener: BackListener) {
        backListener = listener
    }
}
