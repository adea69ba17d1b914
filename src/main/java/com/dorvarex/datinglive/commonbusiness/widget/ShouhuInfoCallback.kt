/*
 * Adapts a protobuf ConfigItem service reply to an IMessageCallback3 of ShouhuUserVo. On success,
 * the item's data string is parsed as JSON with Gson and passed on with the item's code and msg.
 * On failure, the failure code is wrapped in a DlThrowable labelled with module and method. With a
 * null target callback, replies are only logged.
 */
package com.dorvarex.datinglive.commonbusiness.widget

import android.util.Log

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.ShouhuUserVo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.protobuf.nano.MessageNano

import tv.athena.service.api.ServiceResponse
import tv.athena.service.api.ServiceFailResult

class ShouhuInfoCallback(
        private val callback: IMessageCallback3<ShouhuUserVo>?,
        private val module: String,
        private val method: String
) : IMessageCallback2<CommonPbConfig.ConfigItem> {
    /**
     * Supplies a new, empty ConfigItem on every call.
     */
    override fun get(): CommonPbConfig.ConfigItem {
        return createMessage()
    }

    fun createMessage(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    fun createRequest(): CommonPbConfig.ConfigItem = createMessage()

    /**
     * The DlThrowable message is read from a freshly created ConfigItem, not from the failure
     * result, so it holds that new item's default msg.
     */
    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        callback?.onMessageFail(errorCode.code,
                DlThrowable(errorCode.code, createMessage().msg, module, method, e))
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // The response message is cast to ConfigItem, whose data field holds the JSON body.
        val resultJson = (response.message as CommonPbConfig.ConfigItem).data
        val type = ShouhuUserTypeToken().type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is ${ShouhuUserVo::class.java.simpleName}")
        var shouhuUser: ShouhuUserVo? = null
        try {
            // Malformed JSON is logged and leaves shouhuUser null; success is still reported, with a
            // null body.
            shouhuUser = Gson().fromJson<ShouhuUserVo>(resultJson, type)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $shouhuUser" +
                " origin =${(response.message as CommonPbConfig.ConfigItem).data}")
        // code and msg come from the ConfigItem itself, so they are forwarded even when parsing
        // failed and shouhuUser is null.
        callback?.onMessageSuccess(shouhuUser, (response.message as CommonPbConfig.ConfigItem).code,
                (response.message as CommonPbConfig.ConfigItem).msg)
    }
}
