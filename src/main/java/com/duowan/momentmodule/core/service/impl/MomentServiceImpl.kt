/*
 * Forwards each IMomentService call to the remote SpfAsyncDynamic server. Every method wraps its
 * protobuf nano request in a new ServiceUtils.ServiceReq, sets a remote function name and the
 * server name, and hands the request and the caller's callback to ServiceUtils.sendRequest. No
 * state is kept between calls, and no call order is needed. The methods differ only in their
 * request and reply types and the function name string. None returns a value, so any reply has to
 * come back through the callback, which is passed on unchanged.
 */
package com.duowan.momentmodule.core.service.impl

import com.duowan.momentmodule.core.service.IMomentService
import com.duowan.momentmodule.utils.ServiceUtils
import com.google.protobuf.nano.MessageNano
import com.yy.spf.proto.nano.SpfAsyncdynamic

import tv.athena.service.api.IMessageCallback

/**
 * IMomentService 的实现，通过 ServiceUtils 向 SpfAsyncDynamic 服务发送请求
 */
class MomentServiceImpl : IMomentService {
    override fun publishMoment(req: SpfAsyncdynamic.Article, callback: IMessageCallback<SpfAsyncdynamic.Attachment>) {
        // apply fills the new ServiceReq in place and returns it, so serviceReq has all three
        // fields set before sendRequest receives it.
        val serviceReq = ServiceUtils.ServiceReq().apply {
            // The cast turns the typed request into a plain MessageNano for reqParam. If a request
            // type were not a MessageNano, it would throw ClassCastException here, before anything
            // is sent.
            reqParam = req as MessageNano
            // The remote name need not match the Kotlin method name: publishMoment maps to
            // postDynamic. Renaming the Kotlin method leaves the request as it is, but editing
            // this string targets a different server function.
            functionName = "postDynamic"
            // Every method in this class sends to this same server name.
            serverName = "SpfAsyncDynamic"
        }
        // The callback's type parameter, Attachment, is the reply type the caller expects for
        // postDynamic.
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun deleteMoment(req: SpfAsyncdynamic.Mark, callback: IMessageCallback<SpfAsyncdynamic.Tag>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            // deleteMoment maps to deleteDynamic, with a Mark request and a Tag reply type.
            functionName = "deleteDynamic"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun likeMoment(req: SpfAsyncdynamic.Measure, callback: IMessageCallback<SpfAsyncdynamic.Note>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            // likeMoment maps to likeDynamic.
            functionName = "likeDynamic"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun commentMoment(req: SpfAsyncdynamic.Transfer, callback: IMessageCallback<SpfAsyncdynamic.Link>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            // commentMoment maps to postComment, with a Transfer request and a Link reply type.
            functionName = "postComment"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun queryMoments(req: SpfAsyncdynamic.Sensor, callback: IMessageCallback<SpfAsyncdynamic.Section>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            // queryMoments and queryOtherMoments both take a Sensor request and a Section reply
            // type and differ only in this name.
            functionName = "queryDynamicList"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun queryOtherMoments(req: SpfAsyncdynamic.Sensor, callback: IMessageCallback<SpfAsyncdynamic.Section>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            // This is the same remote name that queryOtherDynamicList sends, but here the request
            // is a Sensor and the reply type is Section.
            functionName = "queryOtherDynamicList"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun getMomentDetail(req: SpfAsyncdynamic.Totals, callback: IMessageCallback<SpfAsyncdynamic.Route>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            // getMomentDetail maps to getDynamicsDetail, with the plural Dynamics.
            functionName = "getDynamicsDetail"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun getCommentList(req: SpfAsyncdynamic.Counters, callback: IMessageCallback<SpfAsyncdynamic.Tree>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            // From here through getTopicList, the remote name equals the Kotlin method name.
            functionName = "getCommentList"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun getNotifyMsgList(req: SpfAsyncdynamic.Triple, callback: IMessageCallback<SpfAsyncdynamic.Group2>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            functionName = "getNotifyMsgList"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun getNotifyMsgUnreadNum(req: SpfAsyncdynamic.Span, callback: IMessageCallback<SpfAsyncdynamic.Sample>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            functionName = "getNotifyMsgUnreadNum"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun getTopicList(req: SpfAsyncdynamic.Interval, callback: IMessageCallback<SpfAsyncdynamic.Batch>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            functionName = "getTopicList"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun report(req: SpfAsyncdynamic.Metrics, callback: IMessageCallback<SpfAsyncdynamic.Status2>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            // report maps to reportContent, with a Metrics request and a Status2 reply type.
            functionName = "reportContent"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun getMyDynamicList(req: SpfAsyncdynamic.Window2, callback: IMessageCallback<SpfAsyncdynamic.Collection2>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            functionName = "getMyDynamicList"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun deleteComment(req: SpfAsyncdynamic.Stamps, callback: IMessageCallback<SpfAsyncdynamic.Error>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            // This deletes a comment, as opposed to deleteMoment, which sends deleteDynamic.
            functionName = "deleteComment"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun listReportReason(req: SpfAsyncdynamic.Range2, callback: IMessageCallback<SpfAsyncdynamic.Headers2>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            functionName = "listReportReason"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    override fun queryOtherDynamicList(req: SpfAsyncdynamic.Samples, callback: IMessageCallback<SpfAsyncdynamic.Bundle2>) {
        val serviceReq = ServiceUtils.ServiceReq().apply {
            reqParam = req as MessageNano
            // This uses the same function name as queryOtherMoments, but with a Samples request
            // and a Bundle2 reply type.
            functionName = "queryOtherDynamicList"
            serverName = "SpfAsyncDynamic"
        }
        ServiceUtils.sendRequest(serviceReq, callback)
    }

    companion object

}
