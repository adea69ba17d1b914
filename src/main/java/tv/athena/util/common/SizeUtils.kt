package tv.athena.util.common

import android.content.res.Resources

/** Converts sizes by the screen's density. */
object SizeUtils {
    /**
     * Rounds half up, e.g. 1.5dp at density 3.0 is 4.5 + 0.5, giving 5px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
