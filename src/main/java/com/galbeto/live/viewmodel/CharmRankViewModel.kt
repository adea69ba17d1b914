/*
 * Fetches one page of the contribution ranking through ApplyService and hands the result to
 * observers through two LiveData fields: rankData for successes, even when the payload is null,
 * and errorData for failures. Both are written with setValue, which LiveData only allows on the
 * main thread, so the callbacks have to arrive there.
 */
package com.galbeto.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galbeto.live.apply.ApplyService
import com.galbeto.live.bean.PlayContributionRankVO
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger

class CharmRankViewModel : ViewModel() {
    private val tag = "CharmRankViewModel"
    val rankData = MutableLiveData<PlayContributionRankVO>()
    val errorData = MutableLiveData<DlThrowable>()
    fun queryCharmList(playId: String, uid: Long, loadMore: Boolean = false, pageSize:Int = 100) {
        // With loadMore, the extend string from the result currently held in rankData goes back
        // with the request. If nothing has been posted yet, or extend is null, an empty string is
        // sent, exactly as for a first page.
        val extend = if (loadMore) {
            rankData.value?.extend ?: ""
        } else {
            ""
        }
        ApplyService.queryContributionRank(playId, uid, pageSize, extend, object : IMessageCallback3<PlayContributionRankVO> {
            override fun onMessageSuccess(data: PlayContributionRankVO?, code: Int, message: String) {
                // A null result is still posted, so observers of rankData must
                // handle null.
                handleCharmList(data, code, message)
            }

            override fun onMessageFail(code: Int, error: DlThrowable?) {
                DatingLogger.info(tag, "queryCharmList fail ${error?.message}")
                errorData.value = error
            }

            private fun handleCharmList(data: PlayContributionRankVO?, code: Int, message: String) {
                DatingLogger.info(tag, "queryCharmList is $data")
                // Each result replaces the previous value rather than being merged with it, so its
                // extend is what the next loadMore call will send.
                rankData.value = data
            }
        })
    }
}
