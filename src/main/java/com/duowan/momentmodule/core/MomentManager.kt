package com.duowan.momentmodule.core

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.j
import com.duowan.momentmodule.api.IMomentManger
import com.duowan.momentmodule.api.vo.DataWrap
import com.duowan.momentmodule.api.vo.UploadResult
import com.duowan.momentmodule.core.request.MomentRequestDispatcher
import com.duowan.momentmodule.utils.ServiceUtils
import com.duowan.momentmodule.utils.UploadUtil
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.spf.proto.nano.SpfAsyncdynamic.Article
import com.yy.spf.proto.nano.SpfAsyncdynamic.CommentListResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.CommentMomentResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Counters
import com.yy.spf.proto.nano.SpfAsyncdynamic.DeleteCommentResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.DeleteMomentResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Interval
import com.yy.spf.proto.nano.SpfAsyncdynamic.LikeMomentResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.ListReportReasonResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Mark
import com.yy.spf.proto.nano.SpfAsyncdynamic.Measure
import com.yy.spf.proto.nano.SpfAsyncdynamic.Metrics
import com.yy.spf.proto.nano.SpfAsyncdynamic.MomentDetailResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.MyDynamicListResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.NotifyMsgListResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.NotifyMsgUnreadNumResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.PublishMomentResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.QueryMomentsResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.QueryOtherDynamicListResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Range2
import com.yy.spf.proto.nano.SpfAsyncdynamic.ReportResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Samples
import com.yy.spf.proto.nano.SpfAsyncdynamic.Sensor
import com.yy.spf.proto.nano.SpfAsyncdynamic.Span
import com.yy.spf.proto.nano.SpfAsyncdynamic.Stamps
import com.yy.spf.proto.nano.SpfAsyncdynamic.Statistics2
import com.yy.spf.proto.nano.SpfAsyncdynamic.TopicListResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Totals
import com.yy.spf.proto.nano.SpfAsyncdynamic.Transfer
import com.yy.spf.proto.nano.SpfAsyncdynamic.Triple
import com.yy.spf.proto.nano.SpfAsyncdynamic.Window2
import tv.athena.klog.api.KLog
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.util.DeviceUtils
import tv.athena.util.NetworkUtil
import tv.athena.util.VersionUtil

/**
 * Façade that turns each API call into a proto request, stamps it with this instance's appId and
 * reports the outcome through a DataWrap to the caller's observer. Every call follows the same
 * order: build, stamp appId, register the observer, then dispatch.
 */
class MomentManager(context: Context, appId: Long) : IMomentManger {
    companion object {
        private val TAG = MomentManager::class.java.simpleName

        // Reads the SDK version from the app's manifest meta-data
        private fun readSdkVersion(context: Context): String {
            // On any exception the version becomes an empty string, so construction never fails
            // because of the manifest lookup.
            return try {
                // If the meta-data key "moment_sdk_version" is absent, get() yields null and
                // toString() on it gives the literal text "null" rather than an empty string. A
                // missing key and a failed lookup therefore report different values.
                val applicationInfo: ApplicationInfo? = context.applicationContext.packageManager.getApplicationInfo(context.packageName,
                        PackageManager.GET_META_DATA)
                (applicationInfo?.metaData?.get("moment_sdk_version")).toString()
            } catch (e: Exception) {
                // The error is only printed, not logged through KLog, so it will not show up
                // alongside the other tags.
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * Assigned only in init and never changed afterwards, so every request from this instance
     * carries the same appId.
     */
    private var appId: Long
    private val messageClient = MomentRequestDispatcher()
    private val commonParams: HashMap<String, String> = HashMap<String, String>()

    /**
     * The common parameters are read once, at construction. Values that can change later, such as
     * network type or language, stay as they were when this instance was created.
     */
    init {
        this.appId = appId
        commonParams["spf_country"] = DeviceUtils.getCountry()
        commonParams["spf_language"] = DeviceUtils.getLanguage()
        commonParams.put("spf_stype", "1")
        commonParams.put("spf_osVersion", DeviceUtils.getOsVersion())
        commonParams.put("spf_machine", DeviceUtils.getMachine())
        // This is a snapshot of the network type. Switching networks after construction does not
        // update it.
        commonParams.put("spf_nt", NetworkUtil.getNetworkType(context))
        commonParams["spf_hdid"] = HiidoSDK.instance().getHdid(context)
        commonParams.put("spf_version", VersionUtil.getAppVersion(context).toString())
        commonParams.put("spf_SdkVersion", readSdkVersion(context))
        // The appId is sent twice: once here as a shared parameter, and once on each request body.
        commonParams.put("spf_compAppid", appId.toString())
        // This is called once from init with the whole map. Creating a second MomentManager calls
        // it again with that instance's values.
        ServiceUtils.setCommonParams(commonParams)
    }

    /**
     * The caller's lambda fills in the request fields; appId is overwritten afterwards.
     */
    override fun publishMoment(owner: LifecycleOwner,
                               observer: Observer<DataWrap<PublishMomentResp?>?>,
                               buildReq: Article.() -> Unit) {
        val mRequest = Article()
        buildReq.invoke(mRequest)
        // appId is set after buildReq runs, so any appId the caller sets inside the lambda is
        // replaced. This keeps every request tied to this instance. The same rule holds in every
        // method below.
        mRequest.appId = appId
        val liveData = j<DataWrap<PublishMomentResp?>?>()
        // The observer is registered before the request is dispatched, so it is already in place
        // when the callback runs.
        liveData.a(owner, observer)
        messageClient.publishMoment(mRequest, PublishMomentCallback(liveData))
    }

    override fun deleteMoment(owner: LifecycleOwner,
                              observer: Observer<DataWrap<DeleteMomentResp?>?>,
                              buildReq: Mark.() -> Unit) {
        val mRequest = Mark()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<DeleteMomentResp?>?>()
        liveData.a(owner, observer)
        messageClient.deleteMoment(mRequest, DeleteMomentCallback(liveData))
    }

    override fun likeMoment(owner: LifecycleOwner,
                            observer: Observer<DataWrap<LikeMomentResp?>?>,
                            buildReq: Measure.() -> Unit) {
        val mRequest = Measure()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<LikeMomentResp?>?>()
        liveData.a(owner, observer)
        messageClient.likeMoment(mRequest, LikeMomentCallback(liveData))
    }

    override fun commentMoment(owner: LifecycleOwner,
                               observer: Observer<DataWrap<CommentMomentResp?>?>,
                               buildReq: Transfer.() -> Unit) {
        val mRequest = Transfer()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<CommentMomentResp?>?>()
        liveData.a(owner, observer)
        messageClient.commentMoment(mRequest, CommentMomentCallback(liveData))
    }

    override fun queryMoments(owner: LifecycleOwner,
                              observer: Observer<DataWrap<QueryMomentsResp?>?>,
                              buildReq: Sensor.() -> Unit) {
        val mRequest = Sensor()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<QueryMomentsResp?>?>()
        liveData.a(owner, observer)
        messageClient.queryMoments(mRequest, QueryMomentsCallback(liveData))
    }

    /**
     * This uses the same Sensor request and QueryMomentsResp result types as queryMoments, and
     * differs only in the dispatcher method it calls.
     */
    override fun queryOtherMoments(owner: LifecycleOwner,
                                   observer: Observer<DataWrap<QueryMomentsResp?>?>,
                                   buildReq: Sensor.() -> Unit) {
        val mRequest = Sensor()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<QueryMomentsResp?>?>()
        liveData.a(owner, observer)
        messageClient.queryOtherMoments(mRequest, QueryOtherMomentsCallback(liveData))
    }

    override fun getMomentDetail(owner: LifecycleOwner,
                                 observer: Observer<DataWrap<MomentDetailResp?>?>,
                                 buildReq: Totals.() -> Unit) {
        val mRequest = Totals()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<MomentDetailResp?>?>()
        liveData.a(owner, observer)
        messageClient.getMomentDetail(mRequest, MomentDetailCallback(liveData))
    }

    override fun getCommentList(owner: LifecycleOwner,
                                observer: Observer<DataWrap<CommentListResp?>?>,
                                buildReq: Counters.() -> Unit) {
        val mRequest = Counters()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<CommentListResp?>?>()
        liveData.a(owner, observer)
        messageClient.getCommentList(mRequest, CommentListCallback(liveData))
    }

    override fun getNotifyMsgList(owner: LifecycleOwner,
                                  observer: Observer<DataWrap<NotifyMsgListResp?>?>,
                                  buildReq: Triple.() -> Unit) {
        val mRequest = Triple()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<NotifyMsgListResp?>?>()
        liveData.a(owner, observer)
        messageClient.getNotifyMsgList(mRequest, NotifyMsgListCallback(liveData))
    }

    override fun getNotifyMsgUnreadNum(owner: LifecycleOwner,
                                       observer: Observer<DataWrap<NotifyMsgUnreadNumResp?>?>,
                                       buildReq: Span.() -> Unit) {
        val mRequest = Span()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<NotifyMsgUnreadNumResp?>?>()
        liveData.a(owner, observer)
        messageClient.getNotifyMsgUnreadNum(mRequest, NotifyMsgUnreadNumCallback(liveData))
    }

    override fun getTopicList(owner: LifecycleOwner,
                              observer: Observer<DataWrap<TopicListResp?>?>,
                              buildReq: Interval.() -> Unit) {
        val mRequest = Interval()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<TopicListResp?>?>()
        liveData.a(owner, observer)
        messageClient.getTopicList(mRequest, TopicListCallback(liveData))
    }

    /**
     * Uploads go through UploadUtil, not the message dispatcher, so they use UploadCallback with
     * its own success and fail shape instead of the errorCode check.
     */
    override fun upload(owner: LifecycleOwner, observer: Observer<DataWrap<UploadResult?>?>,
                        buildReq: Statistics2.() -> Unit) {
        val mRequest = Statistics2()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<UploadResult?>?>()
        liveData.a(owner, observer)
        // The request object itself is handed to the callback so that retryCount can be read when
        // the upload finishes.
        UploadUtil.getInstance().upload(mRequest, UploadCallback(liveData, mRequest))
    }

    override fun report(owner: LifecycleOwner, observer: Observer<DataWrap<ReportResp?>?>,
                        buildReq: Metrics.() -> Unit) {
        val mRequest = Metrics()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<ReportResp?>?>()
        liveData.a(owner, observer)
        messageClient.report(mRequest, ReportCallback(liveData))
    }

    override fun getMyDynamicList(owner: LifecycleOwner,
                                  observer: Observer<DataWrap<MyDynamicListResp?>?>,
                                  buildReq: Window2.() -> Unit) {
        val mRequest = Window2()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<MyDynamicListResp?>?>()
        liveData.a(owner, observer)
        messageClient.getMyDynamicList(mRequest, MyDynamicListCallback(liveData))
    }

    override fun deleteComment(owner: LifecycleOwner,
                               observer: Observer<DataWrap<DeleteCommentResp?>?>,
                               buildReq: Stamps.() -> Unit) {
        val mRequest = Stamps()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<DeleteCommentResp?>?>()
        liveData.a(owner, observer)
        messageClient.deleteComment(mRequest, DeleteCommentCallback(liveData))
    }

    override fun listReportReason(owner: LifecycleOwner,
                                  observer: Observer<DataWrap<ListReportReasonResp?>?>,
                                  buildReq: Range2.() -> Unit) {
        val mRequest = Range2()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<ListReportReasonResp?>?>()
        liveData.a(owner, observer)
        messageClient.listReportReason(mRequest, ListReportReasonCallback(liveData))
    }

    override fun queryOtherDynamicList(owner: LifecycleOwner,
                                       observer: Observer<DataWrap<QueryOtherDynamicListResp?>?>,
                                       buildReq: Samples.() -> Unit) {
        val mRequest = Samples()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = j<DataWrap<QueryOtherDynamicListResp?>?>()
        liveData.a(owner, observer)
        messageClient.queryOtherDynamicList(mRequest, QueryOtherDynamicListCallback(liveData))
    }

    /**
     * Translates dispatcher results into DataWrap values. Transport failures and a nonzero
     * errorCode from the server both become errors, and only errorCode 0 counts as success.
     */
    private class PublishMomentCallback constructor(private val liveData: j<DataWrap<PublishMomentResp?>?>) : IMessageCallback {
        /**
         * Returns a fresh empty instance of the expected response type. This type must match the
         * cast in onMessageSuccess, or that cast throws ClassCastException.
         */
        override fun get(): PublishMomentResp {
            return PublishMomentResp()
        }

        /**
         * The exception argument is ignored. Only the code and text of the failure result reach
         * the observer, with null data.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "publishMoment fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "publishMoment success = ${(response.getMessage() as PublishMomentResp).errorCode}")
            // An errorCode of 0 is the only success. Any other value, including negative ones, is
            // reported as an error even though the transport succeeded.
            if ((response.getMessage() as PublishMomentResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as PublishMomentResp))
            } else {
                // Unlike most callbacks, this one keeps the response as the error's data, so the
                // observer can inspect the server's reply on failure. The message is the response
                // text, then " : ", then the status.
                liveData.b(
                        DataWrap.error((response.getMessage() as PublishMomentResp).errorCode,
                                (response.getMessage() as PublishMomentResp).toString() + " : " + response.getStatus(),
                                response.getMessage() as PublishMomentResp))
            }
        }
    }

    private class DeleteMomentCallback constructor(private val liveData: j<DataWrap<DeleteMomentResp?>?>) : IMessageCallback {
        override fun get(): DeleteMomentResp {
            return DeleteMomentResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "deleteMoment fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "deleteMoment success = ${(response.getMessage() as DeleteMomentResp).errorCode}")
            if ((response.getMessage() as DeleteMomentResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as DeleteMomentResp))
            } else {
                // Here the error carries null data, so the response body is only visible through
                // the message text.
                liveData.b(
                        DataWrap.error((response.getMessage() as DeleteMomentResp).errorCode,
                                (response.getMessage() as DeleteMomentResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    private class LikeMomentCallback constructor(private val liveData: j<DataWrap<LikeMomentResp?>?>) : IMessageCallback {
        override fun get(): LikeMomentResp {
            return LikeMomentResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "likeMoment fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "likeMoment success = ${(response.getMessage() as LikeMomentResp).errorCode}")
            if ((response.getMessage() as LikeMomentResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as LikeMomentResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as LikeMomentResp).errorCode,
                                (response.getMessage() as LikeMomentResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    private class NotifyMsgUnreadNumCallback constructor(private val liveData: j<DataWrap<NotifyMsgUnreadNumResp?>?>) : IMessageCallback {
        override fun get(): NotifyMsgUnreadNumResp {
            return NotifyMsgUnreadNumResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getNotifyMsgUnreadNum fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "getNotifyMsgUnreadNum success = ${(response.getMessage() as NotifyMsgUnreadNumResp).errorCode}")
            if ((response.getMessage() as NotifyMsgUnreadNumResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as NotifyMsgUnreadNumResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as NotifyMsgUnreadNumResp).errorCode,
                                (response.getMessage() as NotifyMsgUnreadNumResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    private class CommentMomentCallback constructor(private val liveData: j<DataWrap<CommentMomentResp?>?>) : IMessageCallback {
        override fun get(): CommentMomentResp {
            return CommentMomentResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "commentMoment fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "commentMoment success = ${(response.getMessage() as CommentMomentResp).errorCode}")
            if ((response.getMessage() as CommentMomentResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as CommentMomentResp))
            } else {
                // As with publishing, a failed comment still hands the response to the observer as
                // the error's data.
                liveData.b(
                        DataWrap.error((response.getMessage() as CommentMomentResp).errorCode,
                                (response.getMessage() as CommentMomentResp).toString() + " : " + response.getStatus(),
                                response.getMessage() as CommentMomentResp))
            }
        }
    }

    private class ListReportReasonCallback constructor(private val liveData: j<DataWrap<ListReportReasonResp?>?>) : IMessageCallback {
        override fun get(): ListReportReasonResp {
            return ListReportReasonResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "listReportReason fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "listReportReason success = ${(response.getMessage() as ListReportReasonResp).errorCode}")
            if ((response.getMessage() as ListReportReasonResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as ListReportReasonResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as ListReportReasonResp).errorCode,
                                (response.getMessage() as ListReportReasonResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    private class DeleteCommentCallback constructor(private val liveData: j<DataWrap<DeleteCommentResp?>?>) : IMessageCallback {
        override fun get(): DeleteCommentResp {
            return DeleteCommentResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "deleteComment fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "deleteComment success = ${(response.getMessage() as DeleteCommentResp).errorCode}")
            if ((response.getMessage() as DeleteCommentResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as DeleteCommentResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as DeleteCommentResp).errorCode,
                                (response.getMessage() as DeleteCommentResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    /**
     * Upload results have no server errorCode, so success depends only on the UploadUtil callback.
     */
    private class UploadCallback constructor(private val liveData: j<DataWrap<UploadResult?>?>,
                                             private val request: Statistics2) : UploadUtil.UploadCallBack {
        override fun onSuccess(url: String?) {
            // A null URL becomes an empty string, so success can carry an empty URL. retryCount is
            // read from the request when onSuccess runs, not when the upload was started.
            liveData.b(DataWrap.success(UploadResult(url ?: "", request.retryCount)))
        }

        override fun onFail() {
            // Every upload failure uses code -1 with a fixed message. No cause or detail reaches
            // the observer.
            liveData.b(DataWrap.error(-1, "upload fail", null))
        }
    }

    private class CommentListCallback constructor(private val liveData: j<DataWrap<CommentListResp?>?>) : IMessageCallback {
        override fun get(): CommentListResp {
            return CommentListResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getCommentList fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "getCommentList success = ${(response.getMessage() as CommentListResp).errorCode}")
            if ((response.getMessage() as CommentListResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as CommentListResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as CommentListResp).errorCode,
                                (response.getMessage() as CommentListResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    private class TopicListCallback constructor(private val liveData: j<DataWrap<TopicListResp?>?>) : IMessageCallback {
        override fun get(): TopicListResp {
            return TopicListResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getTopicList fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "getTopicList success = ${(response.getMessage() as TopicListResp).errorCode}")
            if ((response.getMessage() as TopicListResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as TopicListResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as TopicListResp).errorCode,
                                (response.getMessage() as TopicListResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    /**
     * This mirrors QueryMomentsCallback and differs only in its log text. That lets the two query
     * paths be told apart in logs.
     */
    private class QueryOtherMomentsCallback constructor(private val liveData: j<DataWrap<QueryMomentsResp?>?>) : IMessageCallback {
        override fun get(): QueryMomentsResp {
            return QueryMomentsResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "queryOtherMoments fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "queryOtherMoments success = ${(response.getMessage() as QueryMomentsResp).errorCode}")
            if ((response.getMessage() as QueryMomentsResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as QueryMomentsResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as QueryMomentsResp).errorCode,
                                (response.getMessage() as QueryMomentsResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    private class MomentDetailCallback constructor(private val liveData: j<DataWrap<MomentDetailResp?>?>) : IMessageCallback {
        override fun get(): MomentDetailResp {
            return MomentDetailResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getMomentDetail fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "getMomentDetail success = ${(response.getMessage() as MomentDetailResp).errorCode}")
            if ((response.getMessage() as MomentDetailResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as MomentDetailResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as MomentDetailResp).errorCode,
                                (response.getMessage() as MomentDetailResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    private class ReportCallback constructor(private val liveData: j<DataWrap<ReportResp?>?>) : IMessageCallback {
        override fun get(): ReportResp {
            return ReportResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "report fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "report success = ${(response.getMessage() as ReportResp).errorCode}")
            if ((response.getMessage() as ReportResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as ReportResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as ReportResp).errorCode,
                                (response.getMessage() as ReportResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    private class NotifyMsgListCallback constructor(private val liveData: j<DataWrap<NotifyMsgListResp?>?>) : IMessageCallback {
        override fun get(): NotifyMsgListResp {
            return NotifyMsgListResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getNotifyMsgList fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "getNotifyMsgList success = ${(response.getMessage() as NotifyMsgListResp).errorCode}")
            if ((response.getMessage() as NotifyMsgListResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as NotifyMsgListResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as NotifyMsgListResp).errorCode,
                                (response.getMessage() as NotifyMsgListResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    private class MyDynamicListCallback constructor(private val liveData: j<DataWrap<MyDynamicListResp?>?>) : IMessageCallback {
        override fun get(): MyDynamicListResp {
            return MyDynamicListResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getMyDynamicList fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "getMyDynamicList success = ${(response.getMessage() as MyDynamicListResp).errorCode}")
            if ((response.getMessage() as MyDynamicListResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as MyDynamicListResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as MyDynamicListResp).errorCode,
                                (response.getMessage() as MyDynamicListResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    private class QueryOtherDynamicListCallback constructor(private val liveData: j<DataWrap<QueryOtherDynamicListResp?>?>) : IMessageCallback {
        override fun get(): QueryOtherDynamicListResp {
            return QueryOtherDynamicListResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "queryOtherDynamicList fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "queryOtherDynamicList success = ${(response.getMessage() as QueryOtherDynamicListResp).errorCode}")
            if ((response.getMessage() as QueryOtherDynamicListResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as QueryOtherDynamicListResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as QueryOtherDynamicListResp).errorCode,
                                (response.getMessage() as QueryOtherDynamicListResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }

    /**
     * Same success and error rules as the other message callbacks: errorCode 0 is success, and an
     * error carries null data.
     */
    private class QueryMomentsCallback constructor(private val liveData: j<DataWrap<QueryMomentsResp?>?>) : IMessageCallback {
        override fun get(): QueryMomentsResp {
            return QueryMomentsResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "queryMoments fail = $errorCode")
            liveData.b(DataWrap.error(errorCode.getCode(), errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse) {
            KLog.info(TAG,
                    "queryMoments success = ${(response.getMessage() as QueryMomentsResp).errorCode}")
            if ((response.getMessage() as QueryMomentsResp).errorCode == 0) {
                liveData.b(DataWrap.success(response.getMessage() as QueryMomentsResp))
            } else {
                liveData.b(
                        DataWrap.error((response.getMessage() as QueryMomentsResp).errorCode,
                                (response.getMessage() as QueryMomentsResp).toString() + " : " + response.getStatus(),
                                null))
            }
        }
    }
}
