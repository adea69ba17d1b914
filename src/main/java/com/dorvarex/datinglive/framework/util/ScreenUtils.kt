/*
 * Passes dp conversion and screen width on to DisplayUtil, and reads the display density directly.
 */
package com.dorvarex.datinglive.framework.util

import android.content.Context

/**
 * Screen density and width; sizes come from [DisplayUtil].
 */
object ScreenUtils {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = DisplayUtil.dip2px(context, dp)

    /**
     * Pixels per dp; for example 3.0 on a 480 dpi screen.
     */
    @JvmStatic
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    @JvmStatic
    fun getScreenWidth(context: Context): Int = DisplayUtil.getScreenWidth(context)
}
