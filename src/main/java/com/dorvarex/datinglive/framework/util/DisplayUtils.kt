package com.dorvarex.datinglive.framework.util

import android.content.Context

/**
 * dp and screen width for Java callers; the work is done by [DisplayUtil].
 */
object DisplayUtils {

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = DisplayUtil.dip2px(context, dp.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context): Int = DisplayUtil.getScreenWidth(context)
}
