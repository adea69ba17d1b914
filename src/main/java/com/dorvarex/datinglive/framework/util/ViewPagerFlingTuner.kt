package com.dorvarex.datinglive.framework.util

import android.content.Context
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field

/**
 * Makes ViewPager page turns trigger on slower, shorter flings.
 */
object ViewPagerFlingTuner {
    fun tuneViewPagerFling(context: Context, vp: ViewPager) {
        val dm = context.resources.displayMetrics

        // use reflection to modify the minimum fling velocity and the fling distance
        var field: Field
        // Private ViewPager fields are looked up by the names "M" and "O"; getDeclaredField throws
        // NoSuchFieldException if those names are absent.
        field = ViewPager::class.java.getDeclaredField("M")
        field.setAccessible(true)
        // Values are in pixels scaled by density, e.g. 40 * 2.0 = 80 px on a density-2.0 screen.
        field.set(vp, (40 * dm.density).toInt())
        field = ViewPager::class.java.getDeclaredField("O")
        field.setAccessible(true)
        field.set(vp, (10 * dm.density).toInt())
    }
}
