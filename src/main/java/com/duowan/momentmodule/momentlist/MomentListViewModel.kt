package com.duowan.momentmodule.momentlist

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.common.pojo.GetMomentListRsp
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.common.pojo.TopicItem
import com.duowan.momentmodule.common.viewmodel.MomentBaseViewModel
import com.yy.spf.proto.nano.SpfAsyncdynamic.Detail
import tv.athena.auth.api.AuthModelHolder

/**
 * The feed of MomentListFragment: moments of a list type (0 recommended, 1 one topic) page by
 * page, the topic strip, the unread notice count and the result of a report.
 */
class MomentListViewModel(application: Application) : MomentBaseViewModel(application) {
    private val momentList = MutableLiveData<GetMomentListRsp>()
    private val topicList = MutableLiveData<List<TopicItem>?>()
    private val notifyCount = MutableLiveData<Int>()
    private val reportResult = MutableLiveData<Boolean>()
    private var listType = 0
    private var topicId = 0L
    /**
     * Both start at START_PAGE, so the first loadMore asks for the page after it.
     */
    private var currentPage = START_PAGE
    private var totalPages = START_PAGE

    fun setListType(type: Int) { listType = type }

    fun setTopicId(id: Long) { topicId = id }

    fun momentListData(): LiveData<GetMomentListRsp> = momentList

    fun topicListData(): LiveData<List<TopicItem>?> = topicList

    fun notifyCountData(): LiveData<Int> = notifyCount

    fun reportResultData(): LiveData<Boolean> = reportResult

    fun loadMore(owner: LifecycleOwner) = loadPage(owner, currentPage + 1)

    fun loadPage(owner: LifecycleOwner, page: Long) {
        mMomentManager?.queryMoments(owner, { wrap ->
            val rsp = GetMomentListRsp().apply { isFirstPage = page == START_PAGE }
            if (wrap.status == Status.SUCCESS) {
                // The page moves only on success, so a failed loadMore asks for the same page
                // again.
                currentPage = page
                // The reply's start is taken as the page count. Without data, the requested page
                // counts as the last.
                totalPages = wrap.data?.start ?: page
                rsp.momentList = ArrayList<MomentSource>().apply { wrap.data?.elements?.forEach { add(MomentItem(it)) } }
                // Page 3 of 3 ends loading more; page 2 of 3 does not.
                rsp.loadMoreEnd = currentPage >= totalPages
            } else {
                // A failure still posts a reply, flagged failed and with no moments.
                rsp.failed = true
            }
            momentList.value = rsp
        }, {
            it.uid = AuthModelHolder.getUid()
            it.type = listType
            it.topicId = topicId
            it.page = page
            it.size = PAGE_SIZE
        })
    }

    fun loadTopics(owner: LifecycleOwner) {
        // The status is not checked. A failure or an empty list posts null, so no lone "all
        // topics" item is shown.
        mMomentManager?.getTopicList(owner, { wrap ->
            // The strip's last entry is its "all topics" item.
            topicList.value = wrap.data?.items?.map { TopicItem(it) }?.takeIf { it.isNotEmpty() }?.plus(TopicItem(Detail()))
        }, { it.to = AuthModelHolder.getUid() })
    }

    /** On each resume of the recommended feed: the topics again, and the unread notice count. */
    fun refreshTopics(owner: LifecycleOwner) {
        loadTopics(owner)
        mMomentManager?.getNotifyMsgUnreadNum(owner, { wrap ->
            if (wrap.status == Status.SUCCESS) notifyCount.value = wrap.data?.count ?: 0
        }, { it.uid = AuthModelHolder.getUid() })
    }

    /** The notices were read: no unread count is left to show. */
    fun notifyRead() {
        notifyCount.value = 0
    }

    fun reportMoment(owner: LifecycleOwner, momentId: Long, reason: String) {
        // true only on success.
        mMomentManager?.report(owner, { wrap -> reportResult.value = wrap.status == Status.SUCCESS }, {
            // The reporter's uid goes in total, and the reported moment's id in count.
            it.total = AuthModelHolder.getUid()
            it.count = momentId
            it.reason = reason
        })
    }
}
