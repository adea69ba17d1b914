/*
 * Exposes the moment operations of IMomentManger as one-shot asynchronous calls, each of which
 * builds a protocol request, stamps it with this manager's app id, sends it and reports the
 * outcome through a lifecycle-bound LiveData. Construction gathers device, network, version and
 * app-id values once into a string map and hands it to ServiceUtils before any request can be
 * made. Every public method runs the same steps in order: create the request, let the caller's
 * lambda fill it, overwrite appId, attach the caller's observer to a fresh MutableLiveData, then
 * dispatch through MomentRequestDispatcher or, for uploads, the UploadUtil singleton. A private
 * nested callback per operation turns the reply into DataWrap.success when the reply's errorCode
 * is 0, and into DataWrap.error otherwise, and posts it to that call's LiveData.
 */
package com.duowan.momentmodule.core

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.duowan.momentmodule.api.IMomentManger
import com.duowan.momentmodule.api.vo.DataWrap
import com.duowan.momentmodule.api.vo.UploadResult
import com.duowan.momentmodule.core.request.MomentRequestDispatcher
import com.duowan.momentmodule.utils.ServiceUtils
import com.duowan.momentmodule.utils.UploadUtil
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.spf.proto.nano.SpfAsyncdynamic.Article
import com.yy.spf.proto.nano.SpfAsyncdynamic.Tree as CommentListResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Link as CommentMomentResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Counters
import com.yy.spf.proto.nano.SpfAsyncdynamic.Error as DeleteCommentResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Tag as DeleteMomentResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Interval
import com.yy.spf.proto.nano.SpfAsyncdynamic.Note as LikeMomentResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Headers2 as ListReportReasonResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Mark
import com.yy.spf.proto.nano.SpfAsyncdynamic.Measure
import com.yy.spf.proto.nano.SpfAsyncdynamic.Metrics
import com.yy.spf.proto.nano.SpfAsyncdynamic.Route as MomentDetailResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Collection2 as MyDynamicListResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Group2 as NotifyMsgListResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Sample as NotifyMsgUnreadNumResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Attachment as PublishMomentResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Section as QueryMomentsResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Bundle2 as QueryOtherDynamicListResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Range2
import com.yy.spf.proto.nano.SpfAsyncdynamic.Status2 as ReportResp
import com.yy.spf.proto.nano.SpfAsyncdynamic.Samples
import com.yy.spf.proto.nano.SpfAsyncdynamic.Sensor
import com.yy.spf.proto.nano.SpfAsyncdynamic.Span
import com.yy.spf.proto.nano.SpfAsyncdynamic.Stamps
import com.yy.spf.proto.nano.SpfAsyncdynamic.Statistics2
import com.yy.spf.proto.nano.SpfAsyncdynamic.Batch as TopicListResp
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
 * Holds the app id and one shared dispatcher. Each call gets its own MutableLiveData, so replies
 * of calls that overlap in time never reach another call's observer. The same instance can serve
 * any number of calls.
 */
class MomentManager(context: Context, appId: Long) : IMomentManger {
    companion object {
        /**
         * Log tag used by every nested callback. The callbacks are nested classes of this type, so
         * they can read this private companion value.
         */
        private val TAG = MomentManager::class.java.simpleName

        // Reads the SDK version from the app's manifest meta-data
        private fun readSdkVersion(context: Context): String {
            // The meta-data value is turned into text with the nullable toString. A meta-data
            // value of 3 gives "3". When the application has no metaData bundle, or the bundle
            // lacks the key, the chain is null and the result is the four-letter text null rather
            // than an exception.
            return try {
                val applicationInfo: ApplicationInfo? = context.applicationContext.packageManager.getApplicationInfo(context.packageName,
                        PackageManager.GET_META_DATA)
                (applicationInfo?.metaData?.get("moment_sdk_version")).toString()
            } catch (e: Exception) {
                // Any exception from the package manager, such as an unknown package name, is
                // printed and swallowed so that construction still completes. The spf_SdkVersion
                // parameter then holds the empty string.
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * Assigned once in init from the constructor argument of the same name and never changed
     * afterwards in this class. Every public method writes it into the request after the caller's
     * lambda has run.
     */
    private var appId: Long
    /**
     * One dispatcher serves every operation of this instance except upload, which goes through
     * UploadUtil instead.
     */
    private val messageClient = MomentRequestDispatcher()
    /**
     * Parameters that are the same for every request of this instance, keyed by names with the
     * spf_ prefix. The map is filled once in init and not touched again in this class.
     */
    private val commonParams: HashMap<String, String> = HashMap<String, String>()

    /**
     * Runs once per instance, before any public method can be called, so the common parameters are
     * registered with ServiceUtils ahead of the first request.
     */
    init {
        this.appId = appId
        commonParams["spf_country"] = DeviceUtils.getCountry()
        commonParams["spf_language"] = DeviceUtils.getLanguage()
        // Fixed value, the same on every device.
        commonParams.put("spf_stype", "1")
        commonParams.put("spf_osVersion", DeviceUtils.getOsVersion())
        commonParams.put("spf_machine", DeviceUtils.getMachine())
        // The network type is read once, when the manager is built. This class never refreshes it,
        // so a later switch of network does not change this entry.
        commonParams.put("spf_nt", NetworkUtil.getNetworkType(context).toString())
        // The device id comes from HiidoSDK. HiidoSDK.instance() is called here during
        // construction.
        commonParams["spf_hdid"] = HiidoSDK.instance().getHdid(context)
        // The version object from VersionUtil is stored through its toString, so the entry holds
        // whatever text that type produces.
        commonParams.put("spf_version", VersionUtil.getVersionInfo(context).toString())
        commonParams.put("spf_SdkVersion", readSdkVersion(context))
        // Reads the constructor parameter, which holds the same value just stored in the field.
        commonParams.put("spf_compAppid", appId.toString())
        // Called only after every key has been put, so the map is complete when it is handed over.
        ServiceUtils.setCommonParams(commonParams)
    }

    /**
     * Template for every operation below. A new request object is created on each call, and the
     * caller fills it through buildReq. The result arrives later, never as a return value, as
     * exactly one DataWrap posted to the LiveData that the caller's observer is attached to.
     */
    override fun publishMoment(owner: LifecycleOwner,
                               observer: Observer<in DataWrap<PublishMomentResp>>,
                               buildReq: (Article) -> Unit) {
        val mRequest = Article()
        // The lambda runs synchronously on the calling thread before anything is sent. If it
        // throws, the exception reaches the caller and no request is dispatched.
        buildReq.invoke(mRequest)
        // Set after the lambda, so any appId the caller wrote is overwritten and every request
        // carries this manager's id.
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<PublishMomentResp>>()
        // LiveData.observe must be called on the main thread. The observer receives values only
        // while the owner is at least STARTED and is removed when the owner is DESTROYED, so a
        // reply that lands after destruction is never delivered.
        liveData.observe(owner, observer)
        // The callback holds only the LiveData, and its postValue may be called from any thread,
        // so a reply on a background thread still reaches the observer on the main thread.
        messageClient.publishMoment(mRequest, PublishMomentCallback(liveData))
    }

    /**
     * Same sequence as publishMoment. A non-zero errorCode in the reply arrives as an error
     * carrying no response data.
     */
    override fun deleteMoment(owner: LifecycleOwner,
                              observer: Observer<in DataWrap<DeleteMomentResp>>,
                              buildReq: (Mark) -> Unit) {
        val mRequest = Mark()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<DeleteMomentResp>>()
        liveData.observe(owner, observer)
        messageClient.deleteMoment(mRequest, DeleteMomentCallback(liveData))
    }

    /**
     * Follows the shared sequence with a Measure request. A failed like reaches the observer as an
     * error with null data.
     */
    override fun likeMoment(owner: LifecycleOwner,
                            observer: Observer<in DataWrap<LikeMomentResp>>,
                            buildReq: (Measure) -> Unit) {
        val mRequest = Measure()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<LikeMomentResp>>()
        liveData.observe(owner, observer)
        messageClient.likeMoment(mRequest, LikeMomentCallback(liveData))
    }

    /**
     * Follows the shared sequence. Unlike most operations, a non-zero errorCode still hands the
     * response object to the observer as the error's data.
     */
    override fun commentMoment(owner: LifecycleOwner,
                               observer: Observer<in DataWrap<CommentMomentResp>>,
                               buildReq: (Transfer) -> Unit) {
        val mRequest = Transfer()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<CommentMomentResp>>()
        liveData.observe(owner, observer)
        messageClient.commentMoment(mRequest, CommentMomentCallback(liveData))
    }

    /**
     * Uses the Sensor request type, which queryOtherMoments also uses, and both return the same
     * response type.
     */
    override fun queryMoments(owner: LifecycleOwner,
                              observer: Observer<in DataWrap<QueryMomentsResp>>,
                              buildReq: (Sensor) -> Unit) {
        val mRequest = Sensor()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<QueryMomentsResp>>()
        liveData.observe(owner, observer)
        messageClient.queryMoments(mRequest, QueryMomentsCallback(liveData))
    }

    /**
     * Takes the same request and response types as queryMoments but calls a separate dispatcher
     * method. Its callback differs from QueryMomentsCallback only in the text it logs.
     */
    override fun queryOtherMoments(owner: LifecycleOwner,
                                   observer: Observer<in DataWrap<QueryMomentsResp>>,
                                   buildReq: (Sensor) -> Unit) {
        val mRequest = Sensor()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<QueryMomentsResp>>()
        liveData.observe(owner, observer)
        messageClient.queryOtherMoments(mRequest, QueryOtherMomentsCallback(liveData))
    }

    /**
     * Follows the shared sequence with a Totals request and delivers the detail reply, or an
     * error, to the observer.
     */
    override fun getMomentDetail(owner: LifecycleOwner,
                                 observer: Observer<in DataWrap<MomentDetailResp>>,
                                 buildReq: (Totals) -> Unit) {
        val mRequest = Totals()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<MomentDetailResp>>()
        liveData.observe(owner, observer)
        messageClient.getMomentDetail(mRequest, MomentDetailCallback(liveData))
    }

    /**
     * Follows the shared sequence with a Counters request. The observer gets the comment list on
     * errorCode 0 and an error otherwise.
     */
    override fun getCommentList(owner: LifecycleOwner,
                                observer: Observer<in DataWrap<CommentListResp>>,
                                buildReq: (Counters) -> Unit) {
        val mRequest = Counters()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<CommentListResp>>()
        liveData.observe(owner, observer)
        messageClient.getCommentList(mRequest, CommentListCallback(liveData))
    }

    /**
     * Follows the shared sequence with a Triple request and reports through NotifyMsgListCallback.
     */
    override fun getNotifyMsgList(owner: LifecycleOwner,
                                  observer: Observer<in DataWrap<NotifyMsgListResp>>,
                                  buildReq: (Triple) -> Unit) {
        val mRequest = Triple()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<NotifyMsgListResp>>()
        liveData.observe(owner, observer)
        messageClient.getNotifyMsgList(mRequest, NotifyMsgListCallback(liveData))
    }

    /**
     * Follows the shared sequence with a Span request and reports through
     * NotifyMsgUnreadNumCallback.
     */
    override fun getNotifyMsgUnreadNum(owner: LifecycleOwner,
                                       observer: Observer<in DataWrap<NotifyMsgUnreadNumResp>>,
                                       buildReq: (Span) -> Unit) {
        val mRequest = Span()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<NotifyMsgUnreadNumResp>>()
        liveData.observe(owner, observer)
        messageClient.getNotifyMsgUnreadNum(mRequest, NotifyMsgUnreadNumCallback(liveData))
    }

    /**
     * Follows the shared sequence with an Interval request and reports through TopicListCallback.
     */
    override fun getTopicList(owner: LifecycleOwner,
                              observer: Observer<in DataWrap<TopicListResp>>,
                              buildReq: (Interval) -> Unit) {
        val mRequest = Interval()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<TopicListResp>>()
        liveData.observe(owner, observer)
        messageClient.getTopicList(mRequest, TopicListCallback(liveData))
    }

    /**
     * Same preparation as the other operations, but the request is handed to the UploadUtil
     * singleton instead of the dispatcher. The result type is UploadResult rather than a protocol
     * response.
     */
    override fun upload(owner: LifecycleOwner, observer: Observer<in DataWrap<UploadResult>>,
                        buildReq: (Statistics2) -> Unit) {
        val mRequest = Statistics2()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<UploadResult>>()
        liveData.observe(owner, observer)
        // The request object is also handed to the callback, so that its retryCount can be read
        // when the upload finishes.
        UploadUtil.getInstance().upload(mRequest, UploadCallback(liveData, mRequest))
    }

    /**
     * Follows the shared sequence with a Metrics request and reports through ReportCallback.
     */
    override fun report(owner: LifecycleOwner, observer: Observer<in DataWrap<ReportResp>>,
                        buildReq: (Metrics) -> Unit) {
        val mRequest = Metrics()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<ReportResp>>()
        liveData.observe(owner, observer)
        messageClient.report(mRequest, ReportCallback(liveData))
    }

    /**
     * Follows the shared sequence with a Window2 request and reports through
     * MyDynamicListCallback.
     */
    override fun getMyDynamicList(owner: LifecycleOwner,
                                  observer: Observer<in DataWrap<MyDynamicListResp>>,
                                  buildReq: (Window2) -> Unit) {
        val mRequest = Window2()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<MyDynamicListResp>>()
        liveData.observe(owner, observer)
        messageClient.getMyDynamicList(mRequest, MyDynamicListCallback(liveData))
    }

    /**
     * Follows the shared sequence with a Stamps request. The reply type is imported under the
     * alias DeleteCommentResp.
     */
    override fun deleteComment(owner: LifecycleOwner,
                               observer: Observer<in DataWrap<DeleteCommentResp>>,
                               buildReq: (Stamps) -> Unit) {
        val mRequest = Stamps()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<DeleteCommentResp>>()
        liveData.observe(owner, observer)
        messageClient.deleteComment(mRequest, DeleteCommentCallback(liveData))
    }

    /**
     * Follows the shared sequence with a Range2 request and reports through
     * ListReportReasonCallback.
     */
    override fun listReportReason(owner: LifecycleOwner,
                                  observer: Observer<in DataWrap<ListReportReasonResp>>,
                                  buildReq: (Range2) -> Unit) {
        val mRequest = Range2()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<ListReportReasonResp>>()
        liveData.observe(owner, observer)
        messageClient.listReportReason(mRequest, ListReportReasonCallback(liveData))
    }

    /**
     * Follows the shared sequence with a Samples request and reports through
     * QueryOtherDynamicListCallback, the last of the dispatcher-backed operations.
     */
    override fun queryOtherDynamicList(owner: LifecycleOwner,
                                       observer: Observer<in DataWrap<QueryOtherDynamicListResp>>,
                                       buildReq: (Samples) -> Unit) {
        val mRequest = Samples()
        buildReq.invoke(mRequest)
        mRequest.appId = appId
        val liveData = MutableLiveData<DataWrap<QueryOtherDynamicListResp>>()
        liveData.observe(owner, observer)
        messageClient.queryOtherDynamicList(mRequest, QueryOtherDynamicListCallback(liveData))
    }

    /**
     * Nested, not inner, so it keeps no reference to the manager, only the LiveData of one publish
     * call. It posts once per outcome it is told about.
     */
    private class PublishMomentCallback constructor(private val liveData: MutableLiveData<DataWrap<PublishMomentResp>>) : IMessageCallback<PublishMomentResp> {
        /**
         * Returns a new, empty response object on every call and keeps no state of its own.
         */
        override fun get(): PublishMomentResp {
            return PublishMomentResp()
        }

        /**
         * Called when no usable reply arrived. The DataWrap code is taken from the failure's code,
         * the message is the failure's text, the data is null, and the exception argument is not
         * used.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "publishMoment fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        /**
         * Called when a reply arrived. Success here is at the transport level only; the reply's
         * own errorCode decides what the observer sees.
         */
        override fun onMessageSuccess(response: ServiceResponse<PublishMomentResp>) {
            KLog.info(TAG,
                    "publishMoment success = ${(response.message as PublishMomentResp).errorCode}")
            // response.message is cast to the response type each time it is read. A message of
            // another type, or a null one, makes the cast throw.
            if ((response.message as PublishMomentResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as PublishMomentResp))
            } else {
                // For errorCode 7 and resultCode 0, the observer gets the code 7, the message
                // "<response text> : 0" and, for this operation only besides commentMoment, the
                // response itself as data.
                liveData.postValue(
                        DataWrap.error((response.message as PublishMomentResp).errorCode,
                                (response.message as PublishMomentResp).toString() + " : " + response.resultCode,
                                response.message as PublishMomentResp))
            }
        }
    }

    /**
     * Turns deleteMoment replies into DataWrap values for one call's LiveData, with the same split
     * on errorCode 0 as the other callbacks.
     */
    private class DeleteMomentCallback constructor(private val liveData: MutableLiveData<DataWrap<DeleteMomentResp>>) : IMessageCallback<DeleteMomentResp> {
        override fun get(): DeleteMomentResp {
            return DeleteMomentResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "deleteMoment fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        /**
         * A non-zero errorCode becomes an error whose data is null, so the observer sees only the
         * code and the text.
         */
        override fun onMessageSuccess(response: ServiceResponse<DeleteMomentResp>) {
            KLog.info(TAG,
                    "deleteMoment success = ${(response.message as DeleteMomentResp).errorCode}")
            if ((response.message as DeleteMomentResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as DeleteMomentResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as DeleteMomentResp).errorCode,
                                (response.message as DeleteMomentResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Turns likeMoment replies into DataWrap values. A transport failure and a non-zero errorCode
     * both end as error with null data.
     */
    private class LikeMomentCallback constructor(private val liveData: MutableLiveData<DataWrap<LikeMomentResp>>) : IMessageCallback<LikeMomentResp> {
        override fun get(): LikeMomentResp {
            return LikeMomentResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "likeMoment fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<LikeMomentResp>) {
            KLog.info(TAG,
                    "likeMoment success = ${(response.message as LikeMomentResp).errorCode}")
            // Only the value 0 counts as success; every other errorCode, negative or positive, is
            // sent on as an error.
            if ((response.message as LikeMomentResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as LikeMomentResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as LikeMomentResp).errorCode,
                                (response.message as LikeMomentResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Turns getNotifyMsgUnreadNum replies into DataWrap values for one call's LiveData.
     */
    private class NotifyMsgUnreadNumCallback constructor(private val liveData: MutableLiveData<DataWrap<NotifyMsgUnreadNumResp>>) : IMessageCallback<NotifyMsgUnreadNumResp> {
        override fun get(): NotifyMsgUnreadNumResp {
            return NotifyMsgUnreadNumResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getNotifyMsgUnreadNum fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<NotifyMsgUnreadNumResp>) {
            KLog.info(TAG,
                    "getNotifyMsgUnreadNum success = ${(response.message as NotifyMsgUnreadNumResp).errorCode}")
            // On errorCode 0 the whole response is passed on, so the observer reads the count from
            // the response object itself.
            if ((response.message as NotifyMsgUnreadNumResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as NotifyMsgUnreadNumResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as NotifyMsgUnreadNumResp).errorCode,
                                (response.message as NotifyMsgUnreadNumResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Turns commentMoment replies into DataWrap values. Like PublishMomentCallback, it keeps the
     * response as the error's data.
     */
    private class CommentMomentCallback constructor(private val liveData: MutableLiveData<DataWrap<CommentMomentResp>>) : IMessageCallback<CommentMomentResp> {
        override fun get(): CommentMomentResp {
            return CommentMomentResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "commentMoment fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<CommentMomentResp>) {
            KLog.info(TAG,
                    "commentMoment success = ${(response.message as CommentMomentResp).errorCode}")
            if ((response.message as CommentMomentResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as CommentMomentResp))
            } else {
                // The error message joins the response's own text and the transport resultCode
                // with " : ", and the response object travels with it as data.
                liveData.postValue(
                        DataWrap.error((response.message as CommentMomentResp).errorCode,
                                (response.message as CommentMomentResp).toString() + " : " + response.resultCode,
                                response.message as CommentMomentResp))
            }
        }
    }

    /**
     * Turns listReportReason replies into DataWrap values with the shared rule that errorCode 0
     * means success.
     */
    private class ListReportReasonCallback constructor(private val liveData: MutableLiveData<DataWrap<ListReportReasonResp>>) : IMessageCallback<ListReportReasonResp> {
        override fun get(): ListReportReasonResp {
            return ListReportReasonResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "listReportReason fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<ListReportReasonResp>) {
            KLog.info(TAG,
                    "listReportReason success = ${(response.message as ListReportReasonResp).errorCode}")
            // Success hands the whole response object to the observer unchanged.
            if ((response.message as ListReportReasonResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as ListReportReasonResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as ListReportReasonResp).errorCode,
                                (response.message as ListReportReasonResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Turns deleteComment replies into DataWrap values. Its error results carry no data.
     */
    private class DeleteCommentCallback constructor(private val liveData: MutableLiveData<DataWrap<DeleteCommentResp>>) : IMessageCallback<DeleteCommentResp> {
        override fun get(): DeleteCommentResp {
            return DeleteCommentResp()
        }

        /**
         * The failure is logged at info level, the same level used for success, before it is
         * posted.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "deleteComment fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<DeleteCommentResp>) {
            KLog.info(TAG,
                    "deleteComment success = ${(response.message as DeleteCommentResp).errorCode}")
            if ((response.message as DeleteCommentResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as DeleteCommentResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as DeleteCommentResp).errorCode,
                                (response.message as DeleteCommentResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Adapts UploadUtil's callback to the LiveData of one upload call. Unlike the other callbacks
     * it has no errorCode to check and no get method.
     */
    private class UploadCallback constructor(private val liveData: MutableLiveData<DataWrap<UploadResult>>,
                                             private val request: Statistics2) : UploadUtil.UploadCallBack {
        /**
         * A null url becomes the empty string, so the UploadResult is always built. The retry
         * count comes from the request as it is at the moment of the call.
         */
        override fun onSuccess(url: String?) {
            liveData.postValue(DataWrap.success(UploadResult(url ?: "", request.retryCount)))
        }

        /**
         * Every upload failure looks the same to the observer: code -1 with the fixed message
         * "upload fail" and no data, because this callback receives no details.
         */
        override fun onFail() {
            liveData.postValue(DataWrap.error(-1, "upload fail", null))
        }
    }

    /**
     * Turns getCommentList replies into DataWrap values for one call's LiveData.
     */
    private class CommentListCallback constructor(private val liveData: MutableLiveData<DataWrap<CommentListResp>>) : IMessageCallback<CommentListResp> {
        override fun get(): CommentListResp {
            return CommentListResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getCommentList fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<CommentListResp>) {
            KLog.info(TAG,
                    "getCommentList success = ${(response.message as CommentListResp).errorCode}")
            // Only errorCode 0 counts as success; any other value is passed on as an error with
            // null data.
            if ((response.message as CommentListResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as CommentListResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as CommentListResp).errorCode,
                                (response.message as CommentListResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Turns getTopicList replies into DataWrap values for one call's LiveData.
     */
    private class TopicListCallback constructor(private val liveData: MutableLiveData<DataWrap<TopicListResp>>) : IMessageCallback<TopicListResp> {
        override fun get(): TopicListResp {
            return TopicListResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getTopicList fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<TopicListResp>) {
            KLog.info(TAG,
                    "getTopicList success = ${(response.message as TopicListResp).errorCode}")
            // The reply message is cast again on each use, and every cast assumes it is the topic
            // list response type.
            if ((response.message as TopicListResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as TopicListResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as TopicListResp).errorCode,
                                (response.message as TopicListResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Serves queryOtherMoments. Apart from its log text it is identical to QueryMomentsCallback.
     */
    private class QueryOtherMomentsCallback constructor(private val liveData: MutableLiveData<DataWrap<QueryMomentsResp>>) : IMessageCallback<QueryMomentsResp> {
        override fun get(): QueryMomentsResp {
            return QueryMomentsResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            // The log text names queryOtherMoments, which is the only way to tell these failures
            // apart from queryMoments failures in the log.
            KLog.info(TAG, "queryOtherMoments fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<QueryMomentsResp>) {
            KLog.info(TAG,
                    "queryOtherMoments success = ${(response.message as QueryMomentsResp).errorCode}")
            if ((response.message as QueryMomentsResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as QueryMomentsResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as QueryMomentsResp).errorCode,
                                (response.message as QueryMomentsResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Turns getMomentDetail replies into DataWrap values for one call's LiveData.
     */
    private class MomentDetailCallback constructor(private val liveData: MutableLiveData<DataWrap<MomentDetailResp>>) : IMessageCallback<MomentDetailResp> {
        override fun get(): MomentDetailResp {
            return MomentDetailResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getMomentDetail fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<MomentDetailResp>) {
            KLog.info(TAG,
                    "getMomentDetail success = ${(response.message as MomentDetailResp).errorCode}")
            if ((response.message as MomentDetailResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as MomentDetailResp))
            } else {
                // The error keeps the server errorCode as its code and drops the response, so any
                // detail fields in a failed reply do not reach the observer.
                liveData.postValue(
                        DataWrap.error((response.message as MomentDetailResp).errorCode,
                                (response.message as MomentDetailResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Turns report replies into DataWrap values for one call's LiveData.
     */
    private class ReportCallback constructor(private val liveData: MutableLiveData<DataWrap<ReportResp>>) : IMessageCallback<ReportResp> {
        override fun get(): ReportResp {
            return ReportResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "report fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<ReportResp>) {
            KLog.info(TAG,
                    "report success = ${(response.message as ReportResp).errorCode}")
            // When the transport succeeds and errorCode is 0, the observer gets success; any other
            // value becomes an error.
            if ((response.message as ReportResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as ReportResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as ReportResp).errorCode,
                                (response.message as ReportResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Turns getNotifyMsgList replies into DataWrap values for one call's LiveData.
     */
    private class NotifyMsgListCallback constructor(private val liveData: MutableLiveData<DataWrap<NotifyMsgListResp>>) : IMessageCallback<NotifyMsgListResp> {
        override fun get(): NotifyMsgListResp {
            return NotifyMsgListResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getNotifyMsgList fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<NotifyMsgListResp>) {
            KLog.info(TAG,
                    "getNotifyMsgList success = ${(response.message as NotifyMsgListResp).errorCode}")
            // The list response reaches the observer only when its errorCode is 0.
            if ((response.message as NotifyMsgListResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as NotifyMsgListResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as NotifyMsgListResp).errorCode,
                                (response.message as NotifyMsgListResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Turns getMyDynamicList replies into DataWrap values for one call's LiveData.
     */
    private class MyDynamicListCallback constructor(private val liveData: MutableLiveData<DataWrap<MyDynamicListResp>>) : IMessageCallback<MyDynamicListResp> {
        override fun get(): MyDynamicListResp {
            return MyDynamicListResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "getMyDynamicList fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<MyDynamicListResp>) {
            KLog.info(TAG,
                    "getMyDynamicList success = ${(response.message as MyDynamicListResp).errorCode}")
            // Success passes the response object through as it arrived; a non-zero errorCode
            // becomes an error with null data.
            if ((response.message as MyDynamicListResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as MyDynamicListResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as MyDynamicListResp).errorCode,
                                (response.message as MyDynamicListResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Turns queryOtherDynamicList replies into DataWrap values for one call's LiveData.
     */
    private class QueryOtherDynamicListCallback constructor(private val liveData: MutableLiveData<DataWrap<QueryOtherDynamicListResp>>) : IMessageCallback<QueryOtherDynamicListResp> {
        override fun get(): QueryOtherDynamicListResp {
            return QueryOtherDynamicListResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "queryOtherDynamicList fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        override fun onMessageSuccess(response: ServiceResponse<QueryOtherDynamicListResp>) {
            KLog.info(TAG,
                    "queryOtherDynamicList success = ${(response.message as QueryOtherDynamicListResp).errorCode}")
            // The same errorCode rule applies here: 0 is success and any other value, including a
            // negative one, is an error.
            if ((response.message as QueryOtherDynamicListResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as QueryOtherDynamicListResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as QueryOtherDynamicListResp).errorCode,
                                (response.message as QueryOtherDynamicListResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }

    /**
     * Serves queryMoments, which shares its request and response types with queryOtherMoments.
     */
    private class QueryMomentsCallback constructor(private val liveData: MutableLiveData<DataWrap<QueryMomentsResp>>) : IMessageCallback<QueryMomentsResp> {
        override fun get(): QueryMomentsResp {
            return QueryMomentsResp()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.info(TAG, "queryMoments fail = $errorCode")
            liveData.postValue(DataWrap.error(errorCode.code, errorCode.toString(), null))
        }

        /**
         * The errorCode is logged before the branch, so the log shows the server's code whether
         * the call succeeds or fails.
         */
        override fun onMessageSuccess(response: ServiceResponse<QueryMomentsResp>) {
            KLog.info(TAG,
                    "queryMoments success = ${(response.message as QueryMomentsResp).errorCode}")
            if ((response.message as QueryMomentsResp).errorCode == 0) {
                liveData.postValue(DataWrap.success(response.message as QueryMomentsResp))
            } else {
                liveData.postValue(
                        DataWrap.error((response.message as QueryMomentsResp).errorCode,
                                (response.message as QueryMomentsResp).toString() + " : " + response.resultCode,
                                null))
            }
        }
    }
}
