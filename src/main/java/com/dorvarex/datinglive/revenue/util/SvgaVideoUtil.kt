package com.dorvarex.datinglive.revenue.util

import android.util.Log
import com.opensource.svgaplayer.SVGAVideoEntity

object SvgaVideoUtil {
    //避免动画开发者关闭选项影响动画播放时长
    fun getVideoDurationMs(videoItem: SVGAVideoEntity): Long {
        var durationScale = 1.0
        try {
            val valueAnimatorClass = Class.forName("android.animation.ValueAnimator")
            val sDurationScaleField = valueAnimatorClass.getDeclaredField("sDurationScale")
            sDurationScaleField.setAccessible(true)
            // If any reflection step fails, durationScale keeps its default of 1.0.
            durationScale = sDurationScaleField.getFloat(valueAnimatorClass).toDouble()
            if (durationScale == 0.0) {
                try {
                    // A zero scale would divide by zero at the return. This resets the scale for
                    // every animator in the process.
                    sDurationScaleField.setFloat(valueAnimatorClass,1f)
                    durationScale = 1.0
                    Log.e("SVGAPlayer",
                        "The animation duration scale has been reset to 1.0x, because you closed it on developer options.")
                } catch (e: Exception) {
                    // Scale could not be reset; keep the value that was read
                }
            }
        } catch (e: Exception) {
            // Reflection unavailable; keep the default scale
        }
        // The result is divided by the scale, so a product of 2000 with durationScale 0.5 returns 4000.
        return (videoItem.frames * (1000 / videoItem.FPS) / durationScale).toLong()
    }
}
