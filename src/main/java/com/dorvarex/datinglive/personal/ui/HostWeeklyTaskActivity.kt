/*
 * Shows a host's weekly task summary in a single TextView. It sends queryAnchorTaskProgress to
 * dating_user with an empty JSON body. JsonReplyCallback parses the reply into
 * AnchorTaskProgressVO, which is formatted into the summary string. When the result is null, a
 * failure toast is shown and the text stays empty.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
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
        ServiceMessenger.sendMessage("dating_user", "queryAnchorTaskProgress", "{}",
            JsonReplyCallback(AnchorTaskProgressVO::class.java) { p ->
                if (p == null) {
                    ToastHelper.showResText(R.string.personal_request_failed)
                    return@JsonReplyCallback
                }
                // weeklyLiveDuration is divided by 60000, turning milliseconds into whole minutes
                // with the remainder dropped: 150000 gives 2. A missing level name shows as empty.
                text.text = getString(R.string.personal_weekly_task_summary, p.currentLevel?.name ?: "",
                    p.weeklyLiveDuration / 60000, p.weeklyLiveGiftIncome, p.weeklyTotalSubsidy)
            })
    }
}
