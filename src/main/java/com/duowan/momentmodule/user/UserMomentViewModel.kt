/*
 * Loads a user's moments page by page and posts every result, success or failure, to
 * momentListLiveData as a GetMomentListRsp. loadPage sends the own-list request when userId equals
 * the signed-in uid and the other-user request otherwise. Both requests ask for 10 elements per
 * page and pass their result to buildResponse. currentPage and totalPages change only on success,
 * so calling loadNextPage again after a failure asks for the same page once more. userId is read
 * when each request is built, so set it before loading.
 */
package com.duowan.momentmodule.user

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.common.pojo.GetMomentListRsp
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.common.viewmodel.MomentBaseViewModel
import com.yy.spf.proto.nano.SpfAsyncdynamic
import tv.athena.auth.api.AuthModelHolder

class UserMomentViewModel(application: Application) : MomentBaseViewModel(application) {

    var userId: Long = 0
    val momentListLiveData = MutableLiveData<GetMomentListRsp>()

    private var currentPage: Long = 1
    private var totalPages: Long = 2

    fun loadNextPage(owner: LifecycleOwner) {
        // With the starting currentPage of 1, the first call asks for page 2, so page 1 has to be
        // loaded through loadPage.
        loadPage(owner, currentPage + 1)
    }

    fun loadPage(owner: LifecycleOwner, page: Long) {
        if (userId == AuthModelHolder.getUid()) {
            loadMyDynamicList(owner, page)
        } else {
            loadOtherDynamicList(owner, page)
        }
    }

    private fun loadMyDynamicList(owner: LifecycleOwner, page: Long) {
        mMomentManager?.getMyDynamicList(owner, Observer{
            val isSuccess = it?.status == Status.SUCCESS
            // The response's start field becomes the total page count, and it is 2 when absent.
            momentListLiveData.value = buildResponse(isSuccess, page, it.data?.start?:2, it?.data?.elements)
        }, {
            // The request carries the user id in end, the page size in length and the page number
            // in offset.
            it.end = userId
            it.length = 10
            it.offset = page
        })
    }

    private fun loadOtherDynamicList(owner: LifecycleOwner, page: Long) {
        mMomentManager?.queryOtherDynamicList(owner, Observer {
            val isSuccess = it?.status == Status.SUCCESS
            momentListLiveData.value = buildResponse(isSuccess, page, it.data?.start?:2, it?.data?.items)
        }, {
            // Same request data as above under other field names: page in sum, page size in count,
            // user id in max.
            it.sum = page
            it.count = 10
            it.max = userId
        })
    }

    private fun buildResponse(isSuccess: Boolean, currentPage: Long, totalPages: Long, items: Array<SpfAsyncdynamic.Element2>?): GetMomentListRsp {
        val rsp = GetMomentListRsp()
        // This is set before the success check, so observers can also tell whether a failed load
        // was for the first page.
        rsp.isFirstPage = currentPage == 1L
        if (isSuccess) {
            val dataList = ArrayList<MomentSource>()
            items?.forEach {
                val item = MomentItem(it)
                dataList.add(item)
            }
            this.currentPage = currentPage
            this.totalPages = totalPages
            rsp.momentList = dataList
            // For example, page 3 with a total of 3 sets loadMoreEnd, while page 2 of 3 leaves it
            // false.
            rsp.loadMoreEnd = currentPage >= this.totalPages
        } else {
            rsp.failed = true
        }
        return rsp
    }
}
