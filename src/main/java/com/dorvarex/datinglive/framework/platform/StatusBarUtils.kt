/*
 * Activity extensions that set the status bar's look by writing the window's system UI visibility
 * flags, status bar colour and window flags. A further extension checks that an activity is
 * neither finishing nor destroyed. The StatusBarUtils object forwards to the same extensions for
 * callers that hold an Activity reference.
 */
package com.dorvarex.datinglive.framework.platform

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Set the status bar to transparent.
 *
 * @param transparent true to lay the content out under the status bar with dark status bar text,
 * false for a stable layout.
 */
fun Activity.setTransparentStatus(transparent: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (transparent) {
            // The assignment replaces all earlier visibility flags, so flags from a previous call
            // do not carry over.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT

        }
    }
}

/**
 * 设置是否全屏，主要是状态栏
 */
fun Activity.setFullScreenOrNot(isFullScreen: Boolean) {
    if (isFullScreen) {
        // Window.attributes is changed in place and then passed back through setAttributes so that
        // the window applies the new flags.
        window.attributes.flags = (window.attributes.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN)
    } else {
        window.attributes.flags = (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
    }
    window.setAttributes(window.attributes)
}


/**
 * 设置状态栏文字颜色为白色
 */
fun Activity.setStatusBarTextWhite() {
    // Leaving out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR makes the status bar icons light, with the
    // content laid out under the transparent bar.
    window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    window.statusBarColor = Color.TRANSPARENT
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
}

/**
 * 设置状态栏文字颜色为黑色
 */
fun Activity.setStatusBarTextBlack(statusBarColor: Int = Color.WHITE) {
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older versions get a translucent status bar
    // instead of dark text.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    } else {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = statusBarColor
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

}



/**
 * Helper to check if the activity is still exist.
 */
fun Activity.isActivityExist(): Boolean {
    return !isFinishing && !isDestroyed
}

/**
 * The same helpers for callers that pass the activity in.
 */
object StatusBarUtils {
    @JvmStatic
    fun isActivityExist(activity: Activity?): Boolean = activity?.isActivityExist() ?: false

    fun setTransparentStatus(activity: Activity, transparent: Boolean) = activity.setTransparentStatus(transparent)

    fun setFullScreenOrNot(activity: Activity, isFullScreen: Boolean) = activity.setFullScreenOrNot(isFullScreen)

    fun setStatusBarTextWhite(activity: Activity) = activity.setStatusBarTextWhite()

    fun setStatusBarTextBlack(activity: Activity, statusBarColor: Int = Color.WHITE) = activity.setStatusBarTextBlack(statusBarColor)
}
