/*
 * Pages through team achievement records for a time range by sending requests through
 * ServiceMessenger, publishing each page to achievement and failures to error. The loading flag
 * keeps one request pending at a time. refresh raises requestId and resets page and hasMore before
 * loading again. Each callback keeps the requestId current when it was sent and ignores its reply
 * once that value has changed.
 */
package com.dorvarex.datinglive.revenue.wallet.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.wallet.data.TeamAchievement

class TeamAchievementViewModel(application: Application): AndroidViewModel(application) {

    companion object {
        private val TAG = TeamAchievementViewModel::class.java.simpleName
    }

    val achievement = MutableLiveData<TeamAchievement>()

    /**
     * 1-based page number sent with the next request.
     */
    var page = 1

    var hasMore = true
    private var loading = false
    /**
     * Bumped by refresh. Callbacks compare their captured value against it to recognise superseded
     * replies.
     */
    private var requestId = 0

    val error = MutableLiveData<DlThrowable>()

    fun loadAchievements(begTime: Long, endTime: Long) {
        // Only one request runs at a time. A call made while one is pending is dropped, except
        // one from refresh, which supersedes the pending request.
        if (loading)
            return
        loading = true
        queryTeamAchievement(begTime, endTime)
    }

    fun refresh(begTime: Long, endTime: Long) {
        // This resets the counters and supersedes any pending request, whose response is then
        // ignored.
        requestId++
        loading = false
        page = 1
        hasMore = true
        loadAchievements(begTime, endTime)
    }

    private fun queryTeamAchievement(begTime: Long, endTime: Long) {
        // Captured when the request is sent, for example 3. If refresh raises requestId to 4
        // before the reply, this callback returns early and leaves page, hasMore and loading
        // untouched.
        val id = requestId
        val callback = object : IMessageCallback3<TeamAchievement> {
            override fun onMessageSuccess(t: TeamAchievement?, code: Int, msg: String) {
                if (id != requestId)
                    return
                DatingLogger.info(TAG, "loadMemberAchievement onMessageSuccess: page = $page,begTime = $begTime," +
                        "endTime = $endTime,response:$t, code:$code, msg:$msg")
                if (t == null) {
                    // A success with no body is reported as an error with a fixed code, and page
                    // stays where it was.
                    error.setValue(DlThrowable(-110110, "response is null"))
                } else {
                    // fewer items than the page size means this was the last page
                    if (t.memberAchievements.size < 20)
                        hasMore = false
                    achievement.setValue(t)
                    // Advanced only on a non-null success, so a failed page is requested again
                    // with the same page number.
                    page++
                }
                loading = false
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                if (id != requestId)
                    return
                DatingLogger.info(TAG, "loadMemberAchievement onMessageFail: errorCode:$errorCode, ex:$ex")
                error.setValue(DlThrowable(errorCode, "", stack = ex))
                loading = false
            }
        }
        val params = HashMap<String, Any>()
        params["page"] = page
        // This must match the 20 used in the success callback to detect the last page.
        params["pageSize"] = 20
        params["begTime"] = begTime
        params["endTime"] = endTime
        ServiceMessenger.sendMessage("dating_user", "queryMyTeamAchievement", params, callback)
    }
}
