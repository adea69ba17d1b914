/*
 * Adapts a ConfigItem service response to an optional IMessageCallback3 expecting Map<String,
 * SelectItemLimit>. On success it parses the item's data JSON with Gson and forwards the map with
 * the item's code and msg. On failure it wraps the error code, tag and extra into a DlThrowable. A
 * null wrapped callback means success only logs and failure does nothing.
 */
package com.im.hide.ui

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class MapResultCallback(private val callback: IMessageCallback3<Map<String, SelectItemLimit>>?, private val tag: String?, private val extra: String?) : IMessageCallback2<CommonPbConfig.ConfigItem> {
    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val resultJson = (response.message as CommonPbConfig.ConfigItem).data
        // The TypeToken keeps the full generic type, so Gson builds each value as SelectItemLimit
        // rather than as a generic map.
        val resultDataType = object : TypeToken<Map<String, SelectItemLimit>>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Map::class.java.simpleName}")
        var resultData: Map<String, SelectItemLimit>? = null
        try {
            // A JsonSyntaxException is logged and swallowed, leaving resultData null; other Gson
            // exceptions propagate.
            resultData = Gson().fromJson<Map<String, SelectItemLimit>>(resultJson, resultDataType)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}")
        // The callback gets success even after a parse error, so it must accept a null map.
        callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
    }

    /**
     * Returns a new empty ConfigItem on every call; the failure path takes its msg from this item.
     */
    override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // A null tag or extra is replaced by an empty string.
        callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, tag ?: "", extra ?: "", e))
    }
}
