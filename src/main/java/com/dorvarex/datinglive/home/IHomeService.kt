/*
 * Declares how other modules open the home screen. The default methods all end in one of the
 * abstract calls: toHome, toHomePage, navigateToHome and navigateTo go to toHomeTab, and open goes
 * to toHomeWithoutClear with tab -1. They differ only in the tab, the extras, the callback and the
 * clearTask value they pass.
 */
package com.dorvarex.datinglive.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo

/**
 * Opens the home screen and its tabs.
 */
interface IHomeService {

    /**
     * clearTask defaults to true, but a caller may pass null, and toHomeTab receives it unchanged.
     */
    fun toHome(context: Context, clearTask: Boolean? = true) {
        toHomeTab(context, HomeTabIndex.Home, null, clearTask, null)
    }

    fun toHomePage(context: Context) = toHome(context, true)

    fun navigateToHome(context: Context, tabIndex: HomeTabIndex = HomeTabIndex.Home, args: Bundle? = null) {
        toHomeTab(context, tabIndex, args, true, null)
    }

    /**
     * Passes clearTask false, where navigateToHome passes true.
     */
    fun navigateTo(context: Context, tabIndex: HomeTabIndex) {
        toHomeTab(context, tabIndex, null, false, null)
    }

    /** Opens home with the intent's extras (a push payload or a share link) to be handled there. */
    fun open(context: Context, intent: Intent) = toHomeWithoutClear(context, intent, -1)

    fun matherLine(act: Activity, avatarLocalPath: String)

    fun toHomeWithoutClear(context: Context, mIntent: Intent?, tabIndex: Int)

    /**
     * The abstract call most defaults above end in. args and callback may both be null.
     */
    fun toHomeTab(context: Context, tabIndex: HomeTabIndex, args: Bundle?, clearTask: Boolean?, callback: (() -> Unit)?)

    fun toBrowsePhoto(activity: Activity, position: Int, photoList: ArrayList<ImageInfo>, requestCode: Int)

    fun getHomeActivityClass(): Class<out Activity>

    fun showCostRoseTip(context: Context, sid: Long)

    fun isHomeActivity(acivity: Activity): Boolean

    fun checkAndGetCurrentTabIndex(activity: Activity): Int
}
