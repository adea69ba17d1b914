package com.duowan.momentbase.ui

import android.app.Activity
import com.duowan.momentbase.theme.setStatusBarTextBlack
import com.duowan.momentbase.theme.setStatusBarTextWhite

/** A screen drawn under the status bar: color 0 leaves the bar transparent with light icons, any other color gets dark icons. */
object StatusBarHelper {
    @JvmStatic
    fun setStatusBar(activity: Activity, color: Int) {
        // 0 means transparent, so the dark-icon call, which takes the color, is never made for it.
        if (color == 0) activity.setStatusBarTextWhite() else activity.setStatusBarTextBlack(color)
    }
}
