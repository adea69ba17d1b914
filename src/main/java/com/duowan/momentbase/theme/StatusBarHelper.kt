/*
 * Two Activity extensions let the layout run under the status bar. One makes the bar transparent
 * with default light icons. The other gives dark icons on a chosen color from API 23, and below
 * that it only makes the bar translucent.
 */
package com.duowan.momentbase.theme

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

@TargetApi(21)
fun Activity.setStatusBarTextWhite() {
    window?.decorView?.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    //设置状态栏颜色
    window.statusBarColor = Color.TRANSPARENT
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
}

@TargetApi(21)
fun Activity.setStatusBarTextBlack(statusBarColor: Int) {
    // Below API 23 the statusBarColor argument is ignored and only the translucent flag is added.
    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    } else {
        // This assignment replaces every earlier visibility flag, so LAYOUT_STABLE set by
        // setStatusBarTextWhite is dropped, and calling that function later clears
        // LIGHT_STATUS_BAR again.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = statusBarColor
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}
