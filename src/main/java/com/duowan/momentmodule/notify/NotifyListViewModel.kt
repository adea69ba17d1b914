/*
 * Loads notifications page by page and publishes each page through notifyListLiveData.
 * fetchNotifyList requests one page at a cursor, and its callback converts the reply into
 * NotifyItem objects, stores the next cursor in nextId and wraps the result in a GetNotifyListRsp.
 * Repeated loadNotifyList calls walk forward from nextId.
 */
package com.duowan.momentmodule.notify

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.duowan.momentmodule.MomentModule
import com.duowan.momentmodule.api.IMomentAPI
import com.duowan.momentmodule.api.IMomentManger
import com.duowan.momentmodule.api.vo.DataWrap
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.common.event.EBNotifyMsgRead
import com.duowan.momentmodule.notify.pojo.GetNotifyListRsp
import com.duowan.momentmodule.notify.pojo.NotifyItem
import com.yy.spf.proto.nano.SpfAsyncdynamic

class NotifyListViewModel(application: Application) : AndroidViewModel(application) {

    val notifyListLiveData = MutableLiveData<GetNotifyListRsp>()

    /**
     * Null when no IMomentAPI service is found; fetchNotifyList then does nothing and
     * notifyListLiveData receives no value.
     */
    private val momentManager: IMomentManger?
    init {
        momentManager = tv.athena.core.axis.AxisCenter.getService(IMomentAPI::class.java)?.createMomentManger(getApplication(), MomentModule.instance.getAppId())
    }

    // 下一页的游标，为 -1 时表示没有更多数据
    private var nextId: Long = 0

    /**
     * nextId starts at 0, so the first call on a fresh view model loads the first page.
     */
    fun loadNotifyList(owner: LifecycleOwner) {
        fetchNotifyList(owner, this.nextId)
    }

    fun fetchNotifyList(owner: LifecycleOwner, cursor: Long) {
        momentManager?.getNotifyMsgList(owner, object : Observer<Any> {
            override fun onChanged(data: Any?) {
                handleNotifyList(data as DataWrap<SpfAsyncdynamic.Group2>?)
            }

            fun handleNotifyList(wrap: DataWrap<SpfAsyncdynamic.Group2>?) {
                val rsp = GetNotifyListRsp().also {
                    // Any call with cursor 0, including a refresh, is treated as the first page.
                    it.isFirstPage = cursor == 0L
                }
                var notifyList: List<SpfAsyncdynamic.Action2>? = null
                if (wrap?.status == Status.SUCCESS) {
                    notifyList = wrap.data?.entries?.toList()
                    // The reply's version becomes the cursor for the next loadNotifyList call.
                    nextId = wrap.data!!.version
                    val items = mutableListOf<NotifyItem>().also { items ->
                        notifyList?.forEach {
                            items.add(NotifyItem(it))
                        }
                    }
                    rsp.notifyList = items
                    if (cursor == 0L) {
                        tv.athena.core.sly.SlyFacade.post(EBNotifyMsgRead())
                    }
                    // For example, a version of -1 sets loadMoreEnd to true.
                    rsp.loadMoreEnd = nextId == -1L
                } else {
                    // nextId is left unchanged here, so the next loadNotifyList retries the same
                    // cursor.
                    rsp.failed = true
                }
                notifyListLiveData.value = rsp
            }
        }, {
            // The request's second field gets the logged-in uid, and its third field gets this
            // page's cursor.
            it.second = tv.athena.auth.api.AuthModelHolder.getUid()
            it.third = cursor
        })
    }
}
