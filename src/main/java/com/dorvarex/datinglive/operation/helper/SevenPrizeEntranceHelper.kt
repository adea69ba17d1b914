/*
 * Shows a floating seven-day prize entrance once the repository's status check returns a bean with
 * a non-empty picture URL. After the window appears, an idle handler loads that picture into it
 * and requests the prize config. On this automatic path the dialog opens only when
 * shouldAutoShowPrize agrees. A click on the entrance requests the config again and opens the
 * dialog unconditionally, unless the config marks the activity as over, in which case the window
 * is destroyed. The object keeps the last shown window so that dismissEntrance can destroy it.
 */
package com.dorvarex.datinglive.operation.helper

import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.FloatingWindow
import com.dorvarex.datinglive.operation.R
import com.dorvarex.datinglive.operation.model.SevenPrizeConfigData
import com.dorvarex.datinglive.operation.model.SevenPrizeEntranceBean
import com.dorvarex.datinglive.operation.sevenprize.SevenPrizeRepository
import com.dorvarex.datinglive.operation.ui.SevenPrizeDialog

import tv.athena.imageloader.api.IImageloaderService
import tv.athena.util.common.SizeUtils

/**
 * 七日奖励入口浮窗处理类.
 */
object SevenPrizeEntranceHelper {

    /**
     * Set only in showEntranceWindow; dismissEntrance destroys whatever window is stored here.
     */
    private var entranceWindow: FloatingWindow? = null
    private var requesting: Boolean = false

    fun loadEntrance(activity: FragmentActivity) {
        SevenPrizeRepository.checkStatus({ bean ->
            showEntranceIfEnabled(activity, bean)
        })
    }

    private fun showEntranceIfEnabled(activity: FragmentActivity, bean: SevenPrizeEntranceBean?) {
        // TextUtils.isEmpty covers both a null and an empty URL, so nothing is shown in any of
        // these cases.
        if (!StatusBarUtils.isActivityExist(activity) || bean == null || TextUtils.isEmpty(bean.enterPicUrl)) {
            return
        }

        showEntranceWindow(activity, bean.enterPicUrl)
    }

    private fun showEntranceWindow(activity: FragmentActivity, picUrl: String) {
        // Anchored bottom-right, with a 0 dp horizontal offset and a 124 dp vertical offset, both
        // converted to pixels for the current density.
        val window = FloatingWindow.FloatingWindowBuilder(activity)
            .setLayoutRes(R.layout.floating_entrance)
            .setPosition(Gravity.END or Gravity.BOTTOM, SizeUtils.dp2px(0f), SizeUtils.dp2px(124f))
            .setOnClickListener(object : FloatingWindow.OnClickListener {
                override fun onClick(floatingWindow: FloatingWindow) {
                    requestPrizeConfigForced(activity, floatingWindow)
                    HiidoEventReporter.reportEntranceClick()
                }
            })
            .build()
        window.show()
        entranceWindow = window
        HiidoEventReporter.reportEntranceShow()
        // Image loading and the config request wait until the main queue is idle, after the window
        // is shown. The activity is checked again because it may have finished in the meantime.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                val contentView = window.contentView
                if (contentView != null && StatusBarUtils.isActivityExist(activity)) {
                    // If the image loader service is not registered, the null-safe chain skips
                    // loading and the config is still requested.
                    tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(activity)
                        ?.asDrawable()
                        ?.load(picUrl)
                        ?.into(contentView.findViewById<ImageView>(R.id.floating_entrance_iv_seven_prize_icon))
                }
                requestPrizeConfig(activity, window)
                // false 表示当前Handler处理一次就移除 否则会重复调用
                return false
            }
        })
    }

    private fun requestPrizeConfig(activity: FragmentActivity, window: FloatingWindow) {
        requesting = true
        SevenPrizeRepository.requestConfig ({ data ->
            if (shouldAutoShowPrize(data)) {
                handlePrizeConfig(activity, window, data)
                // Storing the current time makes shouldAutoShowPrize return false for the rest of
                // the day, so the automatic dialog appears at most once per day.
                AppPreferences.getInstance().putLong(AUTO_SHOW_PRIZE_TIME, System.currentTimeMillis())
            }
            requesting = false
        }, {
            ToastHelper.showResText(R.string.commonresource_network_error_try_later)
            requesting = false
        })
    }

    /**
     * The click path skips shouldAutoShowPrize and does not write the stored time, so manual opens
     * leave the daily automatic showing unaffected.
     */
    private fun requestPrizeConfigForced(activity: FragmentActivity, window: FloatingWindow) {
        requesting = true
        SevenPrizeRepository.requestConfig ({ data ->
            handlePrizeConfig(activity, window, data)
            requesting = false
        }, {
            ToastHelper.showResText(R.string.commonresource_network_error_try_later)
            requesting = false
        })
    }

    private fun handlePrizeConfig(activity: FragmentActivity, window: FloatingWindow, data: SevenPrizeConfigData?) {
        if (StatusBarUtils.isActivityExist(activity)) {
            // Null data, code 202 or an empty list are all treated as the activity being over. The
            // user sees a toast and the entrance is removed.
            if (data == null || data.code == 202 || data.list.isEmpty()) {
                ToastHelper.showResText(R.string.activity_is_over)
                window.destroy()
            } else {
                SevenPrizeDialog.create(activity, data).show()
                HiidoEventReporter.reportPrizeDialogShow()
            }
        }
    }

    /**
     * 是否需要弹窗
     */
    private fun shouldAutoShowPrize(data: SevenPrizeConfigData?): Boolean {
        // Checks run in order. For example, with signInDays 7 and the last list entry's days also
        // 7, every reward is claimed and the function returns false.
        if (data == null || data.code == 202 || data.list.isEmpty()) return false
        // 是否签到
        if (data.todaySigned == 1) return false
        // 是否领完
        if (data.signInDays == data.list.last().days) return false

        // The default of 0 is not today, so the first qualifying config after install shows the
        // dialog.
        val lastShowTime = AppPreferences.getInstance().getLong(AUTO_SHOW_PRIZE_TIME, 0L)

        return !android.text.format.DateUtils.isToday(lastShowTime)
    }

    /**
     * Does nothing if no window has been shown yet.
     */
    fun dismissEntrance() {
        entranceWindow?.destroy()
    }

    /**
     * AppPreferences key holding the last automatic dialog time in epoch milliseconds.
     */
    private const val AUTO_SHOW_PRIZE_TIME = "auto_show_prize_time"
}
