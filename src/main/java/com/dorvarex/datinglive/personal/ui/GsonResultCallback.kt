/*
 * Turns a service reply carrying a ConfigItem into a List<DatingRecord> for an optional
 * IMessageCallback3. The ConfigItem's data string is parsed as JSON with Gson, and both success
 * and failure are passed on to the wrapped callback.
 */
package com.dorvarex.datinglive.personal.ui

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig.ConfigItem
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.im.api.model.DatingRecord
import tv.athena.service.api.ServiceFailResult

class GsonResultCallback(private val callback: IMessageCallback3<List<DatingRecord>>?, private val serviceName: String, private val methodName: String) :
    IMessageCallback2<ConfigItem> {

    /**
     * Returns a new, default ConfigItem on each call.
     */
    override fun get() = ConfigItem()

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // The numeric code goes through as is, and a DlThrowable carries the service and method
        // names along with the cause e.
        callback?.onMessageFail(errorCode.code,
            DlThrowable(errorCode.code, get().msg, serviceName, methodName, e))
    }

    override fun onMessageSuccess(response: tv.athena.service.api.ServiceResponse<ConfigItem>) {
        val data = response.message.data
        // The TypeToken subclass keeps the generic element type, so Gson builds DatingRecord
        // objects rather than generic maps.
        val type = DatingRecordListType().type
        var resultData: List<DatingRecord>?
        DatingLogger.info("ServiceWorker", "gsonConvert type R is ${List::class.java.simpleName}")
        try {
            resultData = Gson().fromJson(data, type)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $data")
            // Malformed JSON is logged and becomes a null result, so onMessageSuccess still runs,
            // just as it does when Gson returns null for absent data.
            resultData = null
        }
        DatingLogger.debug(
            "ServiceWorker",
            "IMessageCallback2 resultJson to gson success, " + "  resultData = $resultData" + " origin =${response.message.data}"
        )
        // The response's own code and msg are passed on unchanged, whether parsing gave a list or
        // null.
        callback?.onMessageSuccess(resultData, response.message.code, response.message.msg)
    }
}
