/*
 * Turns a service reply that holds a CommonPbConfig.ConfigItem into a typed result for an
 * IMessageCallback3 listener. On success the item's data string is parsed by Gson into T and
 * delivered with the item's code and msg. On failure the failure code, tag, extra and cause are
 * packed into a DlThrowable. With no listener, parsing and logging go ahead but no result is
 * delivered.
 */
package com.dorvarex.datinglive.commonbusiness.service

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class GsonMessageCallback5<T>(private val listener: IMessageCallback3<T>?,
                              private var tag: String?,
                              private var extra: String?) :IMessageCallback2<CommonPbConfig.ConfigItem> {
    /**
     * Makes a new empty ConfigItem on every call; onMessageFail reads msg from such an instance.
     */
    override fun get(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val data = response.message.data
        // The Gson type comes from the listener's declared type argument when available, else
        // from the generic superclass of this local subclass of TypeToken.
        class TypeToken : com.google.gson.reflect.TypeToken<T>()
        val type: Type = listener?.declaredResultType() ?: TypeToken().type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + Any::class.java.simpleName)
        // Malformed JSON is logged and delivered as a null result
        val result: T? = try {
            // Gson is instantiated per message; only JsonSyntaxException is handled, so other
            // fromJson exceptions propagate to the caller.
            Gson().fromJson<T>(data, type)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $data")
            null
        }
        DatingLogger.debug("ServiceWorker","IMessageCallback2 resultJson to gson success,   resultData = $result origin =${response.message.data}")
        // Also reached when parsing yielded null, so the listener gets the code and msg in both
        // cases.
        listener?.onMessageSuccess(result,response.message.code,response.message.msg)
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // An empty string stands in for a null tag or extra in the DlThrowable.
        listener?.onMessageFail(errorCode.code, DlThrowable(errorCode.code,get().msg,tag ?: "",extra ?: "",e))
    }
}
