package com.dorvarex.datinglive.framework.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * Screen sizes and system bar heights, in pixels.
 */
object DisplayUtil {

    /**
     * Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5, which truncates
     * to 28.
     */
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = dimenByName(context, "status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = dimenByName(context, "navigation_bar_height")

    /** The top edge a dragged view may reach: below the status bar. */
    @JvmStatic
    fun getTopInset(activity: Activity?): Int = activity?.let { getStatusBarHeight(it) } ?: 0

    /** The bottom edge a dragged view may reach: above the navigation bar. */
    @JvmStatic
    fun getBottomInset(activity: Activity?): Int = activity?.let { getNavigationBarHeight(it) } ?: 0

    /** Draws the activity's window content into a bitmap; null when there is no drawn window. */
    @JvmStatic
    fun takeScreenshot(activity: Activity?): Bitmap? {
        val view = activity?.window?.decorView ?: return null
        // A view that is not laid out yet has zero size, and createBitmap throws on a zero width
        // or height.
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        // ARGB_8888 takes 4 bytes per pixel, so 1080 by 2400 needs about 10 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun dimenByName(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        // getIdentifier returns 0 when the system has no such dimen, and 0 is then returned.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
