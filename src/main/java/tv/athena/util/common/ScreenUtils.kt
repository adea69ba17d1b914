/*
 * Reads the display metrics of a context's resources: width and height in pixels and the density
 * scale.
 */
package tv.athena.util.common

import android.content.Context
import tv.athena.util.AppContext

/** The screen's size in pixels and its density. */
object ScreenUtils {
    @JvmStatic
    @JvmOverloads
    fun getScreenWidth(context: Context = AppContext.getContext()): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    @JvmOverloads
    fun getScreenHeight(context: Context = AppContext.getContext()): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    @JvmOverloads
    fun getDensity(context: Context = AppContext.getContext()): Float = context.resources.displayMetrics.density
}
