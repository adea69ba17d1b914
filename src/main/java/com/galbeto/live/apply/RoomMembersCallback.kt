/*
 * Turns a room-member list reply into a RoomMembersResp for an IMessageCallback3 listener. The
 * JSON inside the ConfigItem message field is parsed by Gson and handed on with the reply's code
 * and detail. A transport failure becomes a DlThrowable that carries the method name ApplyService
 * chose for the tab, so errors from different tab lists can be told apart.
 */
package com.galbeto.live.apply

import android.util.Log
import com.galbeto.live.bean.RoomMembersResp
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class RoomMembersCallback(private val callback: IMessageCallback3<RoomMembersResp>?, private val serviceName: String, private val methodName: String) :
        IMessageCallback2<CommonPbConfig.ConfigItem> {

    //解码
    override fun get(): CommonPbConfig.ConfigItem {
        // Returns a new empty item each call; the failure detail is read from it.
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // methodName here is whichever tab method was sent, such as onlineUsers or friendUsers.
        callback?.onMessageFail(
                errorCode.code, DlThrowable(
                errorCode.code,
                get().detail,
                serviceName,
                methodName,
                e
        ))
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val resultJson = (response.message as CommonPbConfig.ConfigItem).message
        var resultData: RoomMembersResp?
        val resultType = object : TypeToken<RoomMembersResp>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + RoomMembersResp::class.java.simpleName)
        try {
            // Each tab method's reply is decoded into the same RoomMembersResp type; unknown JSON
            // keys are skipped.
            resultData = Gson().fromJson<RoomMembersResp>(resultJson, resultType)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            // Bad JSON yields null, which is still passed to onMessageSuccess.
            resultData = null
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                " resultData = $resultData" +
                " origin =" + (response.message as CommonPbConfig.ConfigItem).message)
        // code and detail come from the reply's ConfigItem, not from the parsed object.
        callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).detail)
    }
}
