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
        // The private ViewPager fields for the minimum fling velocity and the fling distance.
        field = ViewPager::class.java.getDeclaredField("mMinimumVelocity")
        field.setAccessible(true)
        // Values are in pixels scaled by density, e.g. 40 * 2.0 = 80 px on a density-2.0 screen.
        field.set(vp, (40 * dm.density).toInt())
        field = ViewPager::class.java.getDeclaredField("mFlingDistance")
        field.setAccessible(true)
        field.set(vp, (10 * dm.density).toInt())
    }
}
