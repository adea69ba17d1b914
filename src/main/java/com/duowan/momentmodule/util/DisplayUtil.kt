/*
 * Every dp helper here delegates to dip2px, so all of them round the same way; the screen-width
 * helpers read displayMetrics directly.
 */
package com.duowan.momentmodule.util

import android.content.Context

/** Screen sizes and dp to pixel conversion for the moment screens. */
object DisplayUtil {

    @JvmStatic
    fun dip2px(context: Context?, dp: Number): Int {
        // A null context falls back to density 1, so 10 dp gives 10 px.
        val density = context?.resources?.displayMetrics?.density ?: 1f
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (dp.toFloat() * density + 0.5f).toInt()
    }

    @JvmStatic
    fun dipToPx(context: Context?, dp: Number): Int = dip2px(context, dp)

    @JvmStatic
    fun dp(context: Context?, dp: Number): Int = dip2px(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Number): Int = dip2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Number): Int = dip2px(context, dp)

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

    @JvmStatic
    fun screenWidth(context: Context?): Int = getScreenWidth(context)
}
