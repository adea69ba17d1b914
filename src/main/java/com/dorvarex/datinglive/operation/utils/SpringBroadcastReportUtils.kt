/*
 * Sends show and click reports for the spring broadcast, tagged with a label for the screen the
 * user is on. Both public methods read the current activity, stop if there is none or it no longer
 * exists, then ask getPageName for a label, which checks the home service before the live-room
 * service. Failures inside the try blocks are logged, not passed to callers.
 */
package com.dorvarex.datinglive.operation.utils

import android.app.Activity
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.common.CurrentActivity
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.home.IHomeService
import com.dorvarex.datinglive.liveroom.ILiveRoomService

object SpringBroadcastReportUtils {

    /**
     * Each service is fetched from AxisCenter once, on first use, and reused; a null result is
     * kept too, which makes getPageName skip that service's branch.
     */
    private val homeServiceLazy by lazy { tv.athena.core.axis.AxisCenter.getService(IHomeService::class.java) }
    private val liveRoomServiceLazy by lazy { tv.athena.core.axis.AxisCenter.getService(ILiveRoomService::class.java) }
    private val homeService get() = homeServiceLazy

    private val liveRoomService get() = liveRoomServiceLazy

    fun reportShow() {
        try {
            val activity = CurrentActivity.getCurrentActivity()
            DatingLogger.debug("SpringBroadcastReportUtils", "reportShow at activity = $activity, isExist = ${activity != null && StatusBarUtils.isActivityExist(activity)}")
            // Nothing is reported for a missing or no-longer-existing activity.
            if (activity == null || !StatusBarUtils.isActivityExist(activity)) return
            val pageName = getPageName(activity)
            HiidoEventReporter.reportSurfaceA(pageName)
        } catch (e: Throwable) {
            DatingLogger.error("SpringBroadcastReportUtils", "reportShow error: $e")
            e.printStackTrace()
        }
    }

    /**
     * Same steps as reportShow, but the label goes to the click report.
     */
    fun reportClick() {
        try {
            val activity = CurrentActivity.getCurrentActivity()
            DatingLogger.debug("SpringBroadcastReportUtils", "reportClick at activity = $activity, isExist = ${activity?.let { StatusBarUtils.isActivityExist(it) }}")
            if (activity == null || !StatusBarUtils.isActivityExist(activity)) return
            val pageName = getPageName(activity)
            HiidoEventReporter.reportSurfaceB(pageName)
        } catch (e: Throwable) {
            DatingLogger.error("SpringBroadcastReportUtils", "reportClick error: $e")
            e.printStackTrace()
        }
    }

    /**
     * An activity that matches neither service, or a null service, gets the fallback label.
     */
    private fun getPageName(activity: Activity): String {
        return when {
            homeService?.isHomeActivity(activity) == true -> {
                // Tab indices 0 to 4 map to fixed labels; for example index 2 gives the third
                // label, while null or 5 gives the fallback.
                when (homeService?.checkAndGetCurrentTabIndex(activity)) {
                    0 -> "首页"
                    1 -> "相亲"
                    2 -> "动态"
                    3 -> "消息"
                    4 -> "我的"
                    else -> "其他界面"
                }
            }

            liveRoomService?.isLiveRoomActivity(activity) == true -> {
                "直播间"
            }

            else -> "其他界面"
        }
    }
}
