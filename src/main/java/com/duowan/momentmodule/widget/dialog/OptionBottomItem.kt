/*
 * One option-sheet row: text plus an optional color, where null means the default color.
 */
package com.duowan.momentmodule.widget.dialog

import androidx.annotation.ColorInt

data class OptionBottomItem @JvmOverloads constructor(
    val content: String,
    @ColorInt val contentColor: Int? = null
)
