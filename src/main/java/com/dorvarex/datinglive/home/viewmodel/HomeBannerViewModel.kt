/*
 * Loads the home banner list for a given position from the "dating_api" service's "banners" method
 * and publishes it through LiveData. queryBannerList wraps the position in a map, turns it into
 * JSON, and sends it along with a QueryBannerCallback. That wrapper parses the reply's data field
 * into List<BannerBean> and passes it to an anonymous IMessageCallback3. Success goes to
 * bannerList and failure goes to loadError, so observers need to watch both.
 */
package com.dorvarex.datinglive.home.viewmodel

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
import com.dorvarex.datinglive.home.model.BannerBean
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import java.lang.reflect.Type
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class HomeBannerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Replaced only when a success parses to a non-null list. A parse failure leaves the old list
     * in place.
     */
    val bannerList: MutableLiveData<List<BannerBean>> = MutableLiveData()

    /**
     * Receives the DlThrowable built by QueryBannerCallback. That value may be null, because the
     * failure callback parameter allows it.
     */
    val loadError: MutableLiveData<DlThrowable> = MutableLiveData()

    fun queryBannerList(position: Int) {
        // For example, position 3 becomes {"position": 3}, which Gson writes as {"position":3}.
        val request = hashMapOf("position" to position)
        val callback = object : IMessageCallback3<List<BannerBean>?> {
            override fun onMessageSuccess(
                response: List<BannerBean>?,
                code: Int,
                msg: String
            ) {
                DatingLogger.info(
                    TAG,
                    "queryBannerList success: code: $code, response: $response"
                )
                response?.let {
                    bannerList.value = it
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "queryBannerList failed: code: $errorCode, ex: $ex")
                // Posts the error object as it is, so observers see the failure code and the
                // service and method names inside it.
                loadError.value = ex
            }
        }
        // An empty request map is sent as an empty JSON object
        var requestJson = "{}"
        // The map always has one entry here, so this branch always runs. "{}" stays only if
        // serialization throws.
        if (request.isNotEmpty()) {
            try {
                // Only JsonIOException is caught. If it is thrown, the request still goes out with
                // "{}" and no position.
                requestJson = Gson().toJson(request)
            } catch (e: JsonIOException) {
                DatingLogger.error(
                    "ServiceWorker",
                    " parse map --> $request  to json string failed !!  msg --> ${e.message}"
                )
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage(
            "dating_api",
            "banners", requestJson,
            QueryBannerCallback(
                callback,
                "dating_api",
                "banners"
            ),
            "", HashMap<String, String>()
        )
    }

    /**
     * Adapts the raw ConfigItem reply to the typed banner callback. The stored callback uses a
     * star projection and is cast back when results are delivered.
     */
    private class QueryBannerCallback(
        private val callback: IMessageCallback3<*>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.apply {
                onMessageFail(
                    errorCode.code,
                    DlThrowable(errorCode.code, createMessage().msg, serviceName, methodName, e)
                )
            }
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val message = (response.message as CommonPbConfig.ConfigItem).data
            // The TypeToken keeps the BannerBean element type, which erasure would otherwise lose.
            // Without it, Gson would build a list of generic maps instead of BannerBean objects.
            val type: Type = object : TypeToken<List<BannerBean>>() {}.type
            "gson".let {
                DatingLogger.info(
                    "ServiceWorker",
                    "gsonConvert type R is ${List::class.java.simpleName}"
                )
                // Null when Gson throws JsonSyntaxException or the data is null or empty. The view
                // model callback then leaves bannerList unchanged.
                var result: List<BannerBean>? = null
                try {
                    result = Gson().fromJson<List<BannerBean>?>(message, type)
                } catch (e: JsonSyntaxException) {
                    DatingLogger.info(
                        "ServiceWorker",
                        "gsonConvert error with error : ${Log.getStackTraceString(e)}"
                    )
                    DatingLogger.error(
                        "ServiceWorker",
                        "gsonConvert error, source json --> $message"
                    )
                }
                DatingLogger.debug(
                    "ServiceWorker",
                    "IMessageCallback2 resultJson to $it success,   resultData = $result origin =" + (response.message as CommonPbConfig.ConfigItem).data
                )
                // The cast matches the IMessageCallback3<List<BannerBean>?> created in
                // queryBannerList. The reply's code and msg are passed through for logging.
                callback?.apply {
                    (callback as IMessageCallback3<List<BannerBean>?>).onMessageSuccess(
                        result,
                        (response.message as CommonPbConfig.ConfigItem).code,
                        (response.message as CommonPbConfig.ConfigItem).msg
                    )
                }
            }
        }

        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        private fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }
    }

    companion object {

        private const val TAG = "HomeBannerViewModel"
    }
}
