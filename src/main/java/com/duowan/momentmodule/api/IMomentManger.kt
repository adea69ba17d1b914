/*
 * Request surface for moment features: upload, publishing, querying, likes, comments, topics,
 * reports, deletion and notification lookups. Every method takes the same three arguments: a
 * LifecycleOwner, an Observer for DataWrap results, and a buildReq lambda that receives a
 * SpfAsyncdynamic request message for the caller to fill in. Each method pairs one request type
 * with one response type, and its observer is typed to receive that response inside a DataWrap
 * carrying a SUCCESS, ERROR or LOADING status. How requests are sent and when observers fire is up
 * to the implementing class.
 */
package com.duowan.momentmodule.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.duowan.momentmodule.api.vo.DataWrap
import com.duowan.momentmodule.api.vo.UploadResult
import com.yy.spf.proto.nano.SpfAsyncdynamic

interface IMomentManger {
    /**
     * The result type here is the module's own UploadResult (url and taskId), not a
     * SpfAsyncdynamic message. Because the observer is declared as Observer<in ...>, an observer
     * of a supertype, such as Observer<Any?>, is accepted as well.
     */
    fun upload(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<UploadResult>>,
        buildReq: (SpfAsyncdynamic.Statistics2) -> Unit
    )

    fun publishMoment(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Attachment>>,
        buildReq: (SpfAsyncdynamic.Article) -> Unit
    )

    /**
     * Uses the same Sensor request and Section response as queryOtherMoments, so one buildReq
     * lambda and one observer type fit both calls.
     */
    fun queryMoments(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Section>>,
        buildReq: (SpfAsyncdynamic.Sensor) -> Unit
    )

    fun getMomentDetail(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Route>>,
        buildReq: (SpfAsyncdynamic.Totals) -> Unit
    )

    fun likeMoment(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Note>>,
        buildReq: (SpfAsyncdynamic.Measure) -> Unit
    )

    fun getCommentList(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Tree>>,
        buildReq: (SpfAsyncdynamic.Counters) -> Unit
    )

    fun getTopicList(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Batch>>,
        buildReq: (SpfAsyncdynamic.Interval) -> Unit
    )

    fun getMyDynamicList(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Collection2>>,
        buildReq: (SpfAsyncdynamic.Window2) -> Unit
    )

    fun getNotifyMsgUnreadNum(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Sample>>,
        buildReq: (SpfAsyncdynamic.Span) -> Unit
    )

    fun getNotifyMsgList(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Group2>>,
        buildReq: (SpfAsyncdynamic.Triple) -> Unit
    )

    fun listReportReason(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Headers2>>,
        buildReq: (SpfAsyncdynamic.Range2) -> Unit
    )

    fun report(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Status2>>,
        buildReq: (SpfAsyncdynamic.Metrics) -> Unit
    )

    fun deleteComment(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Error>>,
        buildReq: (SpfAsyncdynamic.Stamps) -> Unit
    )

    fun commentMoment(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Link>>,
        buildReq: (SpfAsyncdynamic.Transfer) -> Unit
    )

    /**
     * Shares its request and response types with queryMoments, so only the method chosen tells the
     * two queries apart.
     */
    fun queryOtherMoments(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Section>>,
        buildReq: (SpfAsyncdynamic.Sensor) -> Unit
    )

    fun queryOtherDynamicList(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Bundle2>>,
        buildReq: (SpfAsyncdynamic.Samples) -> Unit
    )

    fun deleteMoment(
        owner: LifecycleOwner,
        observer: Observer<in DataWrap<SpfAsyncdynamic.Tag>>,
        buildReq: (SpfAsyncdynamic.Mark) -> Unit
    )
}
