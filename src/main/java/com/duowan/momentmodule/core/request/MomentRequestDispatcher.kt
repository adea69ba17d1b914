/*
 * Passes each moment request, with its callback, straight to a MomentServiceImpl instance, one
 * method per operation. No method changes the request or inspects the response. Each method pairs
 * a SpfAsyncdynamic request type with the response type its IMessageCallback expects, so results
 * arrive through that callback.
 */
package com.duowan.momentmodule.core.request

import com.duowan.momentmodule.core.service.impl.MomentServiceImpl
import com.yy.spf.proto.nano.SpfAsyncdynamic
import tv.athena.service.api.IMessageCallback

class MomentRequestDispatcher {

    /**
     * Created together with the dispatcher, so each dispatcher instance uses its own
     * MomentServiceImpl.
     */
    private val service = MomentServiceImpl()


    fun publishMoment(req: SpfAsyncdynamic.Article, callback: IMessageCallback<SpfAsyncdynamic.Attachment>) {
        service.publishMoment(req, callback)
    }

    fun deleteMoment(req: SpfAsyncdynamic.Mark, callback: IMessageCallback<SpfAsyncdynamic.Tag>) {
        service.deleteMoment(req, callback)
    }

    fun likeMoment(req: SpfAsyncdynamic.Measure, callback: IMessageCallback<SpfAsyncdynamic.Note>) {
        service.likeMoment(req, callback)
    }

    fun commentMoment(req: SpfAsyncdynamic.Transfer, callback: IMessageCallback<SpfAsyncdynamic.Link>) {
        service.commentMoment(req, callback)
    }

    fun queryMoments(req: SpfAsyncdynamic.Sensor, callback: IMessageCallback<SpfAsyncdynamic.Section>) {
        service.queryMoments(req, callback)
    }

    /**
     * Takes the same Sensor request and Section response as queryMoments but calls the service's
     * queryOtherMoments.
     */
    fun queryOtherMoments(req: SpfAsyncdynamic.Sensor, callback: IMessageCallback<SpfAsyncdynamic.Section>) {
        service.queryOtherMoments(req, callback)
    }


    fun getMomentDetail(req: SpfAsyncdynamic.Totals, callback: IMessageCallback<SpfAsyncdynamic.Route>) {
        service.getMomentDetail(req, callback)
    }

    fun getCommentList(req: SpfAsyncdynamic.Counters, callback: IMessageCallback<SpfAsyncdynamic.Tree>) {
        service.getCommentList(req, callback)
    }

    fun getNotifyMsgList(req: SpfAsyncdynamic.Triple, callback: IMessageCallback<SpfAsyncdynamic.Group2>) {
        service.getNotifyMsgList(req, callback)
    }

    fun  getNotifyMsgUnreadNum(req: SpfAsyncdynamic.Span, callback: IMessageCallback<SpfAsyncdynamic.Sample>){
        service.getNotifyMsgUnreadNum(req, callback)
    }

    fun getTopicList(req: SpfAsyncdynamic.Interval, callback: IMessageCallback<SpfAsyncdynamic.Batch>){
        service.getTopicList(req, callback)
    }

    fun report(
        req: SpfAsyncdynamic.Metrics,
        callback: IMessageCallback<SpfAsyncdynamic.Status2>

    ) {
        service.report(req,callback)
    }

    /**
     * Uses Window2 requests and Collection2 responses, distinct from the Sensor and Section types
     * of queryMoments.
     */
    fun getMyDynamicList(
        req: SpfAsyncdynamic.Window2,
        callback: IMessageCallback<SpfAsyncdynamic.Collection2>
    ) {
        service.getMyDynamicList(req, callback)
    }

    /**
     * Deletes a comment from a Stamps request; the result arrives typed as SpfAsyncdynamic.Error
     * in the callback.
     */
    fun deleteComment(req: SpfAsyncdynamic.Stamps, callback: IMessageCallback<SpfAsyncdynamic.Error>){
        service.deleteComment(req, callback)
    }
    fun listReportReason(req: SpfAsyncdynamic.Range2, callback: IMessageCallback<SpfAsyncdynamic.Headers2>){
        service.listReportReason(req, callback)
    }

    /**
     * Differs from queryOtherMoments in its types: Samples in, Bundle2 out.
     */
    fun queryOtherDynamicList(
        req: SpfAsyncdynamic.Samples,
        callback: IMessageCallback<SpfAsyncdynamic.Bundle2>
    ) {
        service.queryOtherDynamicList(req, callback)
    }

}
