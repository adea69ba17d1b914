/*
 * Holds the moment manager and the LiveData that moment screens use for liking, deleting, listing
 * report reasons, blocking users and dropping duplicate moments from fetched pages. The manager is
 * looked up once at construction. Each request method passes a lifecycle owner, a result callback
 * and a lambda that fills the request, and the callback posts its outcome to the matching LiveData
 * for observers.
 */
package com.duowan.momentmodule.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.duowan.momentmodule.MomentModule
import com.duowan.momentmodule.api.IMomentAPI
import com.duowan.momentmodule.api.IMomentManger
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.common.pojo.LikeMomentRsp
import com.duowan.momentmodule.common.pojo.MomentDeleteRsp
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.LanguageUtil
import com.yy.spf.proto.nano.SpfAsyncdynamic
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

open class MomentBaseViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val PAGE_SIZE = 10L
        const val START_ID = 0L
        const val START_PAGE = 1L
    }

    /**
     * Null when the IMomentAPI service cannot be found; then like, delete and report-reason calls
     * do nothing and post no value.
     */
    protected val mMomentManager: IMomentManger?
    val mLikeMomentRsp = MutableLiveData<LikeMomentRsp>()
    val mDeleteMomentRsp = MutableLiveData<MomentDeleteRsp>()
    val mReportReasonsRsp = MutableLiveData<SpfAsyncdynamic.StringList>()

    init {
        mMomentManager = AxisCenter.getService(IMomentAPI::class.java)?.createMomentManger(getApplication<Application>(), MomentModule.getMomentApm())
    }

    fun likeMoment(
        owner: LifecycleOwner,
        momentId: Long,
        operate: Int
    ) {
        mMomentManager?.likeMoment(
            owner,
            { response ->
                if (response?.status === Status.SUCCESS) {
                    // A null response or any status other than SUCCESS posts a failed
                    // LikeMomentRsp, so observers get a result carrying the same operate and
                    // momentId either way.
                    mLikeMomentRsp.setValue(LikeMomentRsp(operate, momentId, true))
                } else {
                    mLikeMomentRsp.setValue(LikeMomentRsp(operate, momentId, false))

                }
            },
            {
                it.total = AuthModelHolder.getUid()
                it.second = momentId
                it.count = operate
            }
        )

    }

    fun deleteMoment(
        owner: LifecycleOwner,
        momentId: Long
    ) {
        mMomentManager?.deleteMoment(
            owner,
            { response ->
                mDeleteMomentRsp.setValue(MomentDeleteRsp(response?.status === Status.SUCCESS, momentId))

            },
            {
                it.second = AuthModelHolder.getUid()
                it.third = momentId
            }
        )

    }


    fun listReportReason(
        owner: LifecycleOwner
    ) {
        mMomentManager?.listReportReason(
            owner,
            { response ->
                val headers = response.data
                // Picks the reasons for the current language from the response's entries map; a
                // missing map or language key posts null.
                var reasons =
                    headers?.entries?.get(LanguageUtil.getLanguage(getApplication()))
                mReportReasonsRsp.setValue(reasons)
            },
            {
                it.end = AuthModelHolder.getUid()
                it.unit = LanguageUtil.getLanguage(getApplication())
            }
        )
    }

    fun blackMoment(uid:Long){
        // Does nothing when no moment configuration is set.
        MomentModule.getMomentConfiguration()?.black(uid)
    }


    /**
     * 过滤重复的数据
     * @param localList 本地List
     * @param remoteList 网络获取List
     * @return 去重后的网络List
     */
    fun filterRepeatData(
        localList: List<MomentSource>?,
        remoteList: ArrayList<MomentSource>?
    ): MutableList<MomentSource>? {

        // Mutates remoteList in place and returns that same list; if either list is null, the
        // remote list comes back unfiltered.
        if (localList != null && remoteList != null) {
            // Walks backwards so a removal doesn't shift entries not yet checked. Example: remote
            // ids 5, 7, 9 with local id 7 keeps 9, removes 7 and keeps 5, giving 5, 9.
            var index = remoteList.size - 1
            while (index >= 0) {
                var remoteMomentSource = remoteList[index]
                for (localMomentSource in localList) {
                    if (remoteMomentSource.getMomentId() == localMomentSource.getMomentId()) {
                        remoteList.removeAt(index)
                        break
                    }
                }
                index--
            }
        }
        return remoteList
    }
}
