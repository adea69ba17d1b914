package com.dorvarex.datinglive.personal.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.service.SvcRequestParam
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.personal.model.AnchorTaskProgressVO

/**
 * A host's weekly task: this week's level, live time, gift income and subsidy.
 */
class HostWeeklyTaskActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, HostWeeklyTaskActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        setContentView(text)
        setTitle(R.string.personal_weekly_task_title)
        ServiceMessenger.sendMessage(SvcRequestParam("dating_user", "queryAnchorTaskProgress"),
            object : IMessageCallback3<AnchorTaskProgressVO> {
                override fun onMessageSuccess(response: AnchorTaskProgressVO?, code: Int, msg: String) {
                    val p = response ?: return
                    text.text = getString(R.string.personal_weekly_task_summary, p.currentLevel?.name ?: "",
                        p.weeklyLiveDuration / 60000, p.weeklyLiveGiftIncome, p.weeklyTotalSubsidy)
                }

                override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                    ToastHelper.showResText(R.string.commonresource_network_error_try_later)
                }
            })
    }
}
