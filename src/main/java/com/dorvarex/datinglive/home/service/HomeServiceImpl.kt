/*
 * Implements IHomeService and registers it with AxisCenter, so other modules reach home navigation
 * through the interface. Most methods start HomeActivity with a tab index and extras, or forward
 * to the login and personal services, which are looked up on each call. checkAndGetCurrentTabIndex
 * reads the current tab from the tab host of a live HomeActivity.
 */
package com.dorvarex.datinglive.home.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.home.HomeTabIndex
import com.dorvarex.datinglive.home.IHomeService
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.main.HomeActivity
import com.dorvarex.datinglive.home.model.ExclusiveRoomHelper
import com.dorvarex.datinglive.home.view.HomeFragmentTabHost
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.personal.IPersonalService
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisCenter

@ServiceRegister(serviceInterface = IHomeService::class)
class HomeServiceImpl :IHomeService {

    override fun toHome(context: Context, clearTask: Boolean?) {
        // Defers entirely to the interface's default implementation.
        super.toHome(context, clearTask)
    }

    override fun matherLine(act: Activity, avatarLocalPath: String) {
        val homeIntent = Intent(act, HomeActivity::class.java)
        // The target activity class comes from ILoginService; the avatar path travels as the
        // "avatar_local_path" extra.
        val matchLineIntent = Intent(act, AxisCenter.getService(ILoginService::class.java)?.getMatcherLineActivityClass()).apply {
            this.putExtra("avatar_local_path", avatarLocalPath)
        }
        val intents = arrayOf(homeIntent, matchLineIntent)
        // startActivities stacks the two intents with HomeActivity beneath the matcher screen, so
        // leaving that screen lands on home.
        act.startActivities(intents)
    }

    override fun toHomeWithoutClear(context: Context, mIntent: Intent?, tabIndex: Int) {
        HomeActivity.startHomeWithIntent(context, tabIndex, mIntent)
    }

    override fun toHomeTab(
        context: Context,
        tabIndex: HomeTabIndex,
        args: Bundle?,
        clearTask: Boolean?,
        callback: (() -> Unit)?
    ) {
        if (callback == null) {
            // The tab index is the enum's ordinal, so the order of HomeTabIndex constants must
            // match the tab positions.
            HomeActivity.startHome(context, tabIndex.ordinal, args, clearTask)
        } else {
            HomeActivity.startHome(context, tabIndex.ordinal, args, clearTask)
            // The callback runs once, when the calling thread's message queue next goes idle after
            // the start request; returning false removes the handler after that run.
            Looper.myQueue().addIdleHandler {
                callback.invoke()
                false
            }
        }
    }

    override fun toBrowsePhoto(
        activity: Activity,
        position: Int,
        photoList: ArrayList<ImageInfo>,
        requestCode: Int
    ) {
        val service = AxisCenter.getService(IPersonalService::class.java)
        service?.goBrowsePhotoActivity(activity, position, photoList, requestCode)
    }

    override fun getHomeActivityClass(): Class<out Activity> {
         return HomeActivity::class.java
    }

    override fun showCostRoseTip(context: Context, sid: Long) {
        // Despite the method name, this only enters the exclusive room through
        // ExclusiveRoomHelper.
        ExclusiveRoomHelper.enterExclusiveRoom(
            context,
            sid
        )
    }

    override fun isHomeActivity(acivity: Activity): Boolean {
        return acivity is HomeActivity
    }

    /***
     * 检测是HomeActivity，并返回所在的Tab Index
     */
    override fun checkAndGetCurrentTabIndex(activity: Activity): Int {
        // The result is -1 when the activity is not HomeActivity, when StatusBarUtils reports it
        // as not existing, or when no tab host is found; otherwise it is the tab host's current
        // tab.
        val isActivity = this.isHomeActivity(activity)
        if(!isActivity) {
            return -1
        }
        val isExist = StatusBarUtils.isActivityExist(activity)
        return if(!isExist) {
            -1
        } else {
            val homeActivity = activity as? HomeActivity
            val homeTab = homeActivity?.findViewById<HomeFragmentTabHost>(R.id.home_tabhost)
            homeTab?.currentTab ?: -1
        }
    }


}
