/*
 * Loads a paged receive-gift rank for a room from the dating_user service and publishes each page
 * or error through LiveData. Both refresh and loadMore go through requestGiftRank, and the loading
 * flag keeps them to one request in flight. The parameters are sent as JSON. Gson decodes the
 * reply's ConfigItem.data into a list and passes it to an inner callback, which sets the LiveData,
 * advances page on success and clears both flags. roomId must hold a positive value before any
 * request is sent.
 */
package com.im.hide.single.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.im.hide.single.model.guradian.ReceiveGiftRankItemVo
import com.umeng.commonsdk.statistics.common.MLog
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class GiftRankViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = GiftRankViewModel::class.java.simpleName
    }

    /**
     * True from the start of a request until its callback or early return; refresh and loadMore
     * are ignored meanwhile.
     */
    private var loading = false
    /**
     * 1-based number of the next page to fetch; it advances only when a page arrives, so after a
     * failure loadMore asks for the same page again.
     */
    var page = 1
    var roomId: Long? = null
    val rankLiveData = MutableLiveData<ArrayList<ReceiveGiftRankItemVo>>()
    val errorLiveData = MutableLiveData<DlThrowable>()
    var refreshing = false;

    /**
     * Returns the first item marked isShouHu, or null when none is, including for an empty list.
     */
    fun findGuardRankItem(list: ArrayList<ReceiveGiftRankItemVo>): ReceiveGiftRankItemVo? {
        return list.firstOrNull { item -> item.giftRankVo.isShouHu }
    }

    fun isFirstPage(): Boolean {
        return page == 1
    }

    /**
     * Pages hold up to 100 items: 37 items or a null list means the last page, while exactly 100
     * does not.
     */
    fun isLastPage(list: List<ReceiveGiftRankItemVo>?): Boolean {
        return (list?.size ?: 0) < 100
    }

    /**
     * While a request is in flight the call is dropped entirely, including the refreshing value
     * passed in.
     */
    fun refresh(refreshing: Boolean = false) {
        if (loading) return
        loading = true
        page = 1;
        this.refreshing = refreshing
        requestGiftRank()
    }

    fun loadMore() {
        if (loading) return
        loading = true
        requestGiftRank()
    }

    private fun requestGiftRank() {
        // A missing or non-positive room id returns early and clears loading, so a later
        // refresh or loadMore can still run.
        val id = roomId
        if (id == null || id <= 0) {
            loading = false
            refreshing = false
            return
        }
        // pageSize 100 matches the threshold isLastPage uses.
        val paramsBundle = hashMapOf<String, Any>(
                "lId" to id,
                "page" to page,
                "pageSize" to 100
        )
        val callback: IMessageCallback3<ArrayList<ReceiveGiftRankItemVo>> = object : IMessageCallback3<ArrayList<ReceiveGiftRankItemVo>> {
            // LiveData value setters need the main thread, so these callbacks must be delivered
            // there.
            override fun onMessageSuccess(response: ArrayList<ReceiveGiftRankItemVo>?, code: Int, msg: String) {
                MLog.d(TAG, "getReceiveGiftRank onMessageSuccess page = $page,code = $code,msg = $msg,response = $response")
                // A null list, which includes a JSON decode failure below, is reported as an error
                // and leaves page unchanged.
                if (null != response) {
                    rankLiveData.value = response
                    page++
                } else {
                    errorLiveData.value = DlThrowable(code, msg,
                            "dating_user", "getReceiveGiftRank", Throwable("response is null"))
                }
                loading = false;
                refreshing = false;
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                MLog.d(TAG, "getReceiveGiftRank onMessageFail page = $page,errorCode = $errorCode,ex = $ex")
                // ex may be null and is posted as is.
                errorLiveData.value = ex
                loading = false;
                refreshing = false;
            }

        }
        // Request params are sent as JSON; an empty object is sent if serialization fails
        val headers: Map<String, String> = HashMap()
        var paramJson = "{}"
        // The map always holds three entries, so the conversion always runs; only JsonIOException
        // is caught, which leaves paramJson as {}.
        if (paramsBundle.isNotEmpty()) {
            try {
                paramJson = Gson().toJson(paramsBundle)
            } catch (ex: JsonIOException) {
                DatingLogger.error("ServiceWorker",
                        " parse map --> $paramsBundle  to json string failed !!  msg --> ${ex.message}")
                ex.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage(
                "dating_user",
                "getReceiveGiftRank",
                paramJson,
                object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                    // Message instance the service response is decoded into
                    override fun get(): CommonPbConfig.ConfigItem {
                        return CommonPbConfig.ConfigItem()
                    }

                    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                        // The reply carries the rank list as a JSON string in data, along with
                        // code and msg, which are forwarded unchanged.
                        val origin = (response.message as CommonPbConfig.ConfigItem)
                        var resultJson: String = origin.data
                        // TypeToken keeps the generic element type so Gson builds
                        // ReceiveGiftRankItemVo objects rather than plain maps.
                        val type = object : TypeToken<ArrayList<ReceiveGiftRankItemVo>>() {}.type
                        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + ArrayList::class.java.simpleName)
                        var resultData: ArrayList<ReceiveGiftRankItemVo>? = try {
                            Gson().fromJson(resultJson, type)
                        } catch (ex: JsonSyntaxException) {
                            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(ex))
                            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                            null
                        }
                        DatingLogger.debug("ServiceWorker",
                                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${origin.data}")
                        callback.onMessageSuccess(resultData, origin.code, origin.msg)
                    }

                    override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
                        // The failure code is passed both as errorCode and inside the DlThrowable;
                        // the message text comes from a newly created ConfigItem via get(), not
                        // from the failure.
                        callback.onMessageFail(errorCode.code,
                                DlThrowable(errorCode.code,
                                        get().msg,
                                        "dating_user",
                                        "getReceiveGiftRank",
                                        exception))
                    }
                },
                "",
                headers)
    }
}
