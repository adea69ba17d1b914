package com.dorvarex.datinglive.framework.util

import android.content.Context

/**
 * dp to pixels; the work is done by [DisplayUtil].
 */
object DensityUtil {

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = DisplayUtil.dip2px(context, dp)

    /**
     * Same result as dip2px, under another name.
     */
    @JvmStatic
    fun toPx(context: Context, dp: Float): Int = DisplayUtil.dip2px(context, dp)
}
