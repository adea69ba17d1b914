/*
 * Exposes moment detail, likes, comments, deletion, reporting and report reasons to the UI through
 * one LiveData per operation. Each method hands the shared manager a LifecycleOwner, an Observer
 * and a request-filling lambda. The lambda copies the caller's arguments and the uid from
 * AuthModelHolder into the request. The Observer casts the untyped result to the matching DataWrap
 * and sets it on that operation's LiveData. No method reads state left by another, so callers may
 * invoke them in any order and simply observe the fields.
 */
package com.duowan.momentmodule.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.duowan.momentmodule.MomentModule
import com.duowan.momentmodule.api.IMomentAPI
import com.duowan.momentmodule.api.vo.DataWrap
import com.yy.spf.proto.nano.SpfAsyncdynamic

import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.util.AppContext

class MomentViewModel : ViewModel() {
    /**
     * Built once per ViewModel instance. If no IMomentAPI service is registered this is null,
     * every method below does nothing, and the LiveData fields keep their previous values.
     */
    private val momentManger =
        AxisCenter.getService(IMomentAPI::class.java)?.createMomentManger(AppContext.getContext(), MomentModule.instance.getManagerConfig())

    /**
     * Each field holds only the latest result of its operation, so a later call overwrites an
     * earlier one; a null delivered by the manager is stored as null.
     */
    val momentDetail = MutableLiveData<DataWrap<SpfAsyncdynamic.Route>>()
    val likeMoment = MutableLiveData<DataWrap<SpfAsyncdynamic.Note>>()
    val commentMoment = MutableLiveData<DataWrap<SpfAsyncdynamic.Link>>()
    val deleteComment = MutableLiveData<DataWrap<SpfAsyncdynamic.Error>>()
    val commentList = MutableLiveData<DataWrap<SpfAsyncdynamic.Tree>>()
    val report = MutableLiveData<DataWrap<SpfAsyncdynamic.Status2>>()
    val deleteMoment = MutableLiveData<DataWrap<SpfAsyncdynamic.Tag>>()
    val reportReason = MutableLiveData<DataWrap<SpfAsyncdynamic.Headers2>>()
    fun fetchMomentDetail(owner: LifecycleOwner, momentID: Long, nextId: Long) {
        momentManger?.getMomentDetail(owner, object : Observer<Any?> {
            override fun onChanged(wrap: Any?) {
                // The cast checks only the DataWrap class, not its type argument: a non-DataWrap
                // value throws here, while a wrong payload type only fails where the value is
                // read.
                onResult(wrap as DataWrap<SpfAsyncdynamic.Route>?)
            }


            fun onResult(wrap: DataWrap<SpfAsyncdynamic.Route>?) {
                // setValue throws when called off the main thread, so this relies on onChanged
                // being delivered there.
                momentDetail.setValue(wrap)
            }

        }) {
            it.dropped = momentID
            it.received = AuthModelHolder.getUid()
            it.retried = nextId
        }
    }

    /**
     * For example, isLike = false sends count = 2 for the given momentID.
     */
    fun likeMoment(owner: LifecycleOwner, momentID: Long, isLike: Boolean) {
        momentManger?.likeMoment(owner, object : Observer<Any?> {
            override fun onChanged(wrap: Any?) {
                onResult(wrap as DataWrap<SpfAsyncdynamic.Note>?)
            }


            fun onResult(wrap: DataWrap<SpfAsyncdynamic.Note>?) {
               likeMoment.setValue(wrap)
            }

        }) {
            it.total = AuthModelHolder.getUid()
            // 1 = like, 2 = unlike
            it.count = if (isLike) 1 else 2
            it.second = momentID
        }
    }

    /**
     * Nothing is kept here between calls, so topCommentId and nextId must come from the caller on
     * every page request.
     */
    fun fetchCommentList(
        owner: LifecycleOwner,
        momentID: Long,
        topCommentId: Long,
        nextId: Long
    ) {
        momentManger?.getCommentList(owner, object : Observer<Any?> {
            override fun onChanged(wrap: Any?) {
                onResult(wrap as DataWrap<SpfAsyncdynamic.Tree>?)
            }


            fun onResult(data: DataWrap<SpfAsyncdynamic.Tree>?) {
                commentList.setValue(data)
            }


        }) {
            it.misses = AuthModelHolder.getUid()
            it.errors = momentID
            it.bytes = topCommentId
            it.duration = nextId
        }
    }


    /**
     * content is sent as given in name; no trimming or empty check happens here.
     */
    fun publishComment(
        owner: LifecycleOwner,
        momentID: Long,
        content: String,
        parentCommentId: Long,
        topCommentId: Long
    ) {
        momentManger?.commentMoment(owner, object : Observer<Any?> {
            override fun onChanged(wrap: Any?) {
                onResult(wrap as DataWrap<SpfAsyncdynamic.Link>?)
            }


            fun onResult(wrap: DataWrap<SpfAsyncdynamic.Link>?) {
                commentMoment.setValue(wrap)
            }


        }) {

            it.rate = AuthModelHolder.getUid()
            it.received = momentID
            it.name = content
            it.size = parentCommentId
            it.duration = topCommentId

        }

    }

    fun deleteComment(owner: LifecycleOwner, momentID: Long, commentId: Long) {
        momentManger?.deleteComment(owner, object : Observer<Any?> {
            override fun onChanged(wrap: Any?) {
                onResult(wrap as DataWrap<SpfAsyncdynamic.Error>?)
            }

            fun onResult(wrap: DataWrap<SpfAsyncdynamic.Error>?) {
                deleteComment.setValue(wrap)
            }

        }) {
            it.deleted = AuthModelHolder.getUid()
            it.updated = momentID
            it.expired = commentId
        }
    }

    /**
     * Here the uid goes into second and momentId into third.
     */
    fun deleteMoment(owner: LifecycleOwner, momentId: Long) {
        momentManger?.deleteMoment(owner, object : Observer<Any?> {
            override fun onChanged(wrap: Any?) {
                onResult(wrap as DataWrap<SpfAsyncdynamic.Tag>?)
            }

            fun onResult(wrap: DataWrap<SpfAsyncdynamic.Tag>?) {
                deleteMoment.setValue(wrap)
            }

        }) {
            it.third = momentId
            it.second = AuthModelHolder.getUid()
        }
    }

    /**
     * lan is forwarded unchanged in unit, and the fetched reasons arrive on reportReason.
     */
    fun fetchReportReasons(owner: LifecycleOwner, lan: String) {
        momentManger?.listReportReason(owner, object : Observer<Any?> {
            override fun onChanged(wrap: Any?) {
                onResult(wrap as DataWrap<SpfAsyncdynamic.Headers2>?)
            }

            fun onResult(wrap: DataWrap<SpfAsyncdynamic.Headers2>?) {

                reportReason.setValue(wrap)
            }

        }) {
            it.end = AuthModelHolder.getUid()
            it.unit = lan
        }
    }


    /**
     * For example, reportMoment(owner, 42, "spam") sends elapsed = 0 through the default
     * commentId.
     */
    fun reportMoment(owner: LifecycleOwner, momentId: Long, reason: String, commentId: Long = 0) {
        momentManger?.report(owner, object : Observer<Any?> {
            override fun onChanged(wrap: Any?) {
                onResult(wrap as DataWrap<SpfAsyncdynamic.Status2>?)
            }

            fun onResult(wrap: DataWrap<SpfAsyncdynamic.Status2>?) {

                report.setValue(wrap)
            }

        }) {
            it.total = AuthModelHolder.getUid()
            it.elapsed = commentId
            it.count = momentId
            it.reason = reason
        }
    }

    /**
     * Bypasses the manager entirely; if getConfiguration() returns null, the block is skipped
     * without notice.
     */
    fun blockUser(userId: Long) {
        MomentModule.instance.getConfiguration()?.black(userId)
    }
}
