package com.dorvarex.datinglive.push

import android.content.Context
import android.net.Uri
import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserOnlineState
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.personal.IPersonalService
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import java.lang.reflect.Type
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

object ShareLinkHandler {

    fun handleShareUri(context: Context, uri: Uri) {
        if (uri.scheme == "datinglive") {
            when (uri.authority) {
                "share" -> {
                    when (uri.path) {
                        "/liveRoom"  ->{
                            try {
                                // A missing uid returns quietly. A non-numeric one such as
                                // "uid=abc" makes toLong throw NumberFormatException, which the
                                // catch below logs.
                                val uid = uri.getQueryParameter("uid") ?: return
                                checkOnlineState(context,uid.toLong())
                            }catch (e:Exception){
                                DatingLogger.error("ShareLinkHandler", "ShareLinkHandler route Exception $e")
                            }
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }

    fun checkOnlineState(context: Context,uid:Long){
        // For uid 123 the request body becomes {"uid":123}.
        val messageMap = hashMapOf("uid" to uid)
        val callback: IMessageCallback3<UserOnlineState> = MatcherOnlineStateCallback(uid,context)
        val extraHeaders: Map<String, String> = HashMap()
        // If serialization throws JsonIOException, the request still goes out with the body "{}".
        val json: String = if (messageMap.isNotEmpty()) {
            try {
                Gson().toJson(messageMap)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker",
                    " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
        // The reply goes to QueryOnlineStateCallback, which wraps the matcher callback and keeps
        // the module and method names for building a DlThrowable on failure.
        ServiceMessenger.sendMessage("dating_user", "queryOnlineState", json,
            QueryOnlineStateCallback(callback, "dating_user", "queryOnlineState"), "", extraHeaders)
    }

    /**
     * The room is entered with startLiveRoomFrom set to "FromShare". A null id or a missing
     * ILiveRoomService does nothing.
     */
    private fun openLiveRoom(context: Context,uid: Long?){
        if (uid != null) {
            AxisCenter.getService(ILiveRoomService::class.java)?.let {
                it.enterLiveRoom(
                    context,LiveRoomBuilder(uid).apply {
                        startLiveRoomFrom = "FromShare"
                    })
            }
        }
    }
    //进入用户主页
    private fun openProfile(context: Context,uid: Long) {
        // If IPersonalService is not registered, no profile is opened.
        AxisCenter.getService(IPersonalService::class.java)?.run {
            goProfileActivity(context,uid)
            null
        }
    }

    /**
     * Decides where a shared link lands, based on the online state reported for the uid taken from
     * the link.
     */
    class MatcherOnlineStateCallback(private val uid: Long,private val context: Context): IMessageCallback3<UserOnlineState>{
        override fun onMessageSuccess(data: UserOnlineState?, code: Int, msg: String) {
            DatingLogger.info(
                "ShareLinkHandler",
                "getMatcherOnLineSid success: code:${code}, response:${data}"
            )
            // A non-zero code or null data opens nothing, so a reply whose JSON failed to parse is
            // dropped here.
            if (code == 0 && data != null) {
                data.apply {
                    // For example, state=1, owUid equal to uid and sid=555 opens live room 555.
                    // state=0, or an owUid that differs from uid, opens the profile instead.
                    if(state!=0&& owUid==uid){// state =1 在线；owUid是对方的uid
                        if(sid==0L){ //sid = 0，即是对方在线没有上房间
                            openProfile(context,uid)
                        }else{ // 否则就是在房间内，直接进入房间
                            openLiveRoom(context,sid)
                        }
                    }else{
                        openProfile(context,uid)
                    }
                }
            }
        }

        /**
         * Failures are only logged, and no screen is opened.
         */
        override fun onMessageFail(errorCode: Int, data: DlThrowable?) {
            DatingLogger.info(
                "ShareLinkHandler",
                "getMatcherOnLineSid failed: errorCode:${errorCode}, ex:${data}"
            )
        }
    }

    /**
     * Adapts the raw service reply into the typed IMessageCallback3 used by
     * MatcherOnlineStateCallback. The callback may be null, in which case results are dropped.
     */
    class QueryOnlineStateCallback(
        private val callback: IMessageCallback3<UserOnlineState>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        /**
         * The failure's code is passed on both directly and inside a DlThrowable, together with
         * the module, method and original exception. The msg comes from a new empty ConfigItem.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e1: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    createMessage().msg,
                    module,
                    method,
                    e1
                )
            )
        }

        override fun onMessageSuccess(result: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = (result.message as CommonPbConfig.ConfigItem).data
            val type: Type = object : TypeToken<UserOnlineState>() {}.type
            DatingLogger.info("ServiceWorker","gsonConvert type R is ${UserOnlineState::class.java.simpleName}" )
            var resultData: UserOnlineState?=null
            try {
                // On JsonSyntaxException resultData stays null but is still forwarded below.
                resultData = Gson().fromJson(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker","gsonConvert error with error : ${Log.getStackTraceString(e)}" )
                DatingLogger.error("ServiceWorker","gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker","IMessageCallback2 resultJson to gson success,   resultData = $resultData" +
                " origin =${(result.message as CommonPbConfig.ConfigItem).data}")
            // The code and msg passed on come from the ConfigItem reply itself, not from the
            // parsed UserOnlineState.
            callback?.onMessageSuccess(resultData,(result.message as CommonPbConfig.ConfigItem)
                .code, (result.message as CommonPbConfig.ConfigItem).msg )

        }

        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

    }
}
