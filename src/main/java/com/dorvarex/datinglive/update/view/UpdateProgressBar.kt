/*
 * A horizontal progress bar with its max fixed at 100, so callers give progress as a percent, e.g.
 * 42 fills 42 percent of the bar.
 */
package com.dorvarex.datinglive.update.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The download progress of an update, 0 to 100.
 */
class UpdateProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    init {
        max = 100
    }
}
