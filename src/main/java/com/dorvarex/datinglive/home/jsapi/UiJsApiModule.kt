/*
 * Bridges calls from web page JavaScript to native UI actions under the module name "ui". invoke
 * matches the requested method name against handler objects and hands each one the raw JSON
 * parameter string, the callback and the web API. Most handlers parse that string with JSONObject
 * and then either post an RxBus event or schedule a Runnable on the Android main thread. Those
 * Runnables look up a service through AxisCenter and open a screen. The one mutable field,
 * liveStarted, is updated from ChannelStateChangedEvent and read by the goLiveAndGetGiftPanel
 * handler. That handler either opens a known room or asks dating_api for a random one through
 * matchRandomRoom, RoomSidCallback and ShowGiftCallback.
 */
package com.dorvarex.datinglive.home.jsapi

import android.content.Context
import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.RoomSid
import com.dorvarex.datinglive.commonbusiness.events.ChannelStateChangedEvent
import com.dorvarex.datinglive.commonbusiness.events.FinishWebPageEvent
import com.dorvarex.datinglive.commonbusiness.events.ShowGiftPanelEvent
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.event.ShowLoadingEvent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.personal.IPersonalService
import com.dorvarex.datinglive.reven.BaggageRefreshEvent
import com.dorvarex.datinglive.reven.ShowRechargePanelEvent
import com.dorvarex.webview.api.IJsApiModule
import com.dorvarex.webview.api.IJsSupportWebApi
import com.dorvarex.webview.bean.ResultData
import com.dorvarex.webview.url.JsonHelper as JsonParser
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import org.json.JSONObject
import java.util.HashMap

/**
 * One instance owns one handler object per supported method, plus its own RxBus subscription.
 */
class UiJsApiModule : IJsApiModule {

    /**
     * Holds the close value of the most recent ChannelStateChangedEvent and stays false until one
     * arrives. goLiveGiftPanelMethod reads it to choose between matchRandomRoom and
     * GiftPanelRunnable.
     */
    private var liveStarted = false

    override fun moduleName(): String {
        return "ui"
    }

    /**
     * Runs at construction, so liveStarted follows channel state for the life of the instance.
     */
    init {
        // 跟随频道状态变化更新标记
        RxBus.getDefault().run {
            toObservable(ChannelStateChangedEvent::class.java).subscribe(object :Consumer<Any>{
                override fun accept(t: Any) {
                    val event = t as ChannelStateChangedEvent
                    liveStarted = event.close
                }
            })
        }
    }

    /**
     * Dispatches by exact method name, and a name that matches no handler yields ResultData(-1,
     * "", "") as JSON. The JSONException that JSONObject throws on a malformed param is not caught
     * here or in the handlers, so it reaches the caller of invoke.
     */
    override fun invoke(method: String, param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
        when (method) {
            bindPhoneMethod.methodName() -> return bindPhoneMethod.invoke(param, callback, webApi)
            startBroadcastMethod.methodName() -> startBroadcastMethod.invoke(param, callback, webApi)
            getGiftPanelMethod.methodName() -> return getGiftPanelMethod.invoke(param, callback, webApi)
            rechargePanelMethod.methodName() -> return rechargePanelMethod.invoke(param, callback, webApi)
            progressWindowMethod.methodName() -> return progressWindowMethod.invoke(param, callback, webApi)
            toastMethod.methodName() -> return toastMethod.invoke(param, callback, webApi)
            getProfileMethod.methodName() -> getProfileMethod.invoke(param, callback, webApi)
            goLiveMethod.methodName() -> goLiveMethod.invoke(param, callback, webApi)
            goLiveGiftPanelMethod.methodName() -> goLiveGiftPanelMethod.invoke(param, callback, webApi)
            closeWebviewMethod.methodName() -> closeWebviewMethod.invoke(param, callback, webApi)
            showGiftBagMethod.methodName() -> showGiftBagMethod.invoke(param, callback, webApi)
        }
        return JsonParser.toJson(ResultData(-1, "", ""))
    }


    /**
     * 绑定手机
     */
    private class BindPhoneResultMethod : IJsApiModule.IJsApiMethod {
        override fun methodName(): String {
            return "onOsBindMobileSuccess"
        }

        /**
         * The param is only logged; the call finishes the activity hosting the web page and then
         * shows the bind-success toast.
         */
        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("bindPhoneResult : $param")
            webApi.getActivity().finish()
            ToastHelper.showResText(R.string.home_re_bind_phone_success)
            return JsonParser.toJson("")
        }
    }


    /**
     * 礼物面板
     */
    private class GiftPanelMethod : IJsApiModule.IJsApiMethod {

        override fun methodName(): String {
            return "getGiftPanel"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("showGiftPanel : $param")
            // The event carries no data from param; opening the panel is left to subscribers of
            // ShowGiftPanelEvent.
            RxBus.getDefault().post(ShowGiftPanelEvent())
            return JsonParser.toJson("")
        }
    }

    /**
     * 充值面板
     */
    private class RechargePanelMethod : IJsApiModule.IJsApiMethod {

        override fun methodName(): String {
            return "getRechargePanel"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("getRechargePanel : $param")
            // A missing roseNumber gives 0. For {"roseNumber":300} the event carries 300 together
            // with the fixed values 10002 and 4.
            val rose = JSONObject(param).optLong("roseNumber",0)
            RxBus.getDefault().post(ShowRechargePanelEvent(10002, rose, 4))
            return JsonParser.toJson("")
        }

    }

    /**
     * loading窗口
     */
    private class ProgressWindowMethod : IJsApiModule.IJsApiMethod {

        override fun methodName(): String {
            return "showProgressWindow"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("showProgressWindow : $param")
            // Only the integer 1 turns the loading view on: {"show":1} gives true, while
            // {"show":0}, {"show":2} or a missing key give false.
            val show = JSONObject(param).optInt("show", 0)==1
            RxBus.getDefault().post(ShowLoadingEvent(show))
            return JsonParser.toJson("")
        }
    }

    /**
     * toast
     */
    private class ToastMethod : IJsApiModule.IJsApiMethod {

        override fun methodName(): String {
            return "toast"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("toast : $param")
            // Only the msg key is read; any other keys in param are ignored.
            val toastStr = JSONObject(param).optString("msg","")
            ToastHelper.showText(toastStr)
            return JsonParser.toJson("")
        }
    }

    /**
     * 资料页面
     */
    private class GetProfileMethod : IJsApiModule.IJsApiMethod {

        override fun methodName(): String {
            return "getProfile"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("getProfile : $param")
            val uid = JSONObject(param).optString("uid","")
            // An empty or missing uid schedules nothing. The uid is still a string here and is
            // converted to a number only in GoProfileRunnable.
            if (uid.length>0) {
                AndroidSchedulers.mainThread().scheduleDirect(GoProfileRunnable(webApi, uid))
            }
            return JsonParser.toJson("")
        }

        /**
         * Runs on the main thread and opens the profile activity from the web page's activity. A
         * uid that is not a valid Long, such as "12a", or a missing IPersonalService makes it do
         * nothing, while "12345" opens profile 12345.
         */
        private class GoProfileRunnable(private val api: IJsSupportWebApi, private val uid: String) : Runnable {
            override fun run() {
                val service = AxisCenter.getService(IPersonalService::class.java)
                val id = uid.toLongOrNull()
                if (service!=null && id != null) {
                    service.goProfileActivity(api.getActivity(), id)
                }
            }
        }

    }

    private class StartBroadcastMethod : IJsApiModule.IJsApiMethod {
        override fun methodName(): String {
            return "startBroadcast"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("startBroadcast : $param")
            // sid, uid and from are read only for the log line; the broadcast start below does not
            // depend on them.
            val sidS = JSONObject(param).optString("sid", "")
            val matcherUid = JSONObject(param).optString("uid", "")
            val from = JSONObject(param).optInt("from", 0)
            logd("startBroadcast: sid=$sidS, matcherUid=$matcherUid, from=$from")
            // Scheduled whatever param holds; StartLiveRunnable does nothing if ILiveRoomService
            // is not registered.
            AndroidSchedulers.mainThread().scheduleDirect(StartLiveRunnable(webApi))
            return JsonParser.toJson("")
        }

        private class StartLiveRunnable(private val api: IJsSupportWebApi) : Runnable {

            override fun run() {
                val service = AxisCenter.getService(ILiveRoomService::class.java)
                if (service!=null) {
                    service.rankActionStartLive(api.getActivity())
                }
            }
        }
    }


    //进入直播间
    private class GoLiveMethod : IJsApiModule.IJsApiMethod {
        override fun methodName(): String {
            return "goLive"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("goLive : $param")
            // -1 marks "no sid". A missing key, a value optLong cannot convert, or an explicit -1
            // all end the call with no navigation, whereas {"sid":88} schedules
            // moveLiveRoomToForeground(activity, 88).
            val sid = JSONObject(param).optLong("sid", -1)
            val matcherUid = JSONObject(param).optString("uid", "")
            val from = JSONObject(param).optInt("from", 0)
            logd("goLive: sid=$sid, matcherUid=$matcherUid, from=$from")
            if (-1L ==sid) {
                return JsonParser.toJson("")
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(MoveToForegroundRunnable(webApi, sid))
            }
            return JsonParser.toJson("")
        }

        /**
         * Looks up ILiveRoomService when it runs, not when it is scheduled, and skips quietly if
         * the service is absent.
         */
        private class MoveToForegroundRunnable(private val api: IJsSupportWebApi, private val sid: Long) : Runnable {
            override fun run() {
                val service = AxisCenter.getService(ILiveRoomService::class.java)
                if (service!=null) {
                    service.moveLiveRoomToForeground(api.getActivity(), sid)
                }
            }
        }
    }

    //进入直播间并打开礼物面板
    private val goLiveGiftPanelMethod: IJsApiModule.IJsApiMethod = object : IJsApiModule.IJsApiMethod {
        override fun methodName(): String {
            return "goLiveAndGetGiftPanel"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("goLiveAndGetGiftPanel : $param")
            val sid: Long = JSONObject(param).optLong("sid", -1)
            val matcherUid: String = JSONObject(param).optString("uid", "")
            val from = JSONObject(param).optInt("from", 0)
            logd("goLiveAndGetGiftPanel: sid=$sid, matcherUid=$matcherUid, from=$from")
            if (-1L == sid) {
                return JsonParser.toJson("")
            } else if  (liveStarted){
                matchRandomRoom(webApi.getActivity())
            } else {
                // What happens next depends on from; GiftPanelRunnable covers each value.
                AndroidSchedulers.mainThread().scheduleDirect(GiftPanelRunnable(from, webApi, sid))
            }
            return JsonParser.toJson("")
        }
    }

    /**
     * 礼包面板
     */
    private class GiftBagMethod : IJsApiModule.IJsApiMethod {

        override fun methodName(): String {
            return "showGiftBag"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("showGiftBag : $param")
            // Only a refresh event is posted; param is only logged.
            RxBus.getDefault().post(BaggageRefreshEvent())
            return JsonParser.toJson("")
        }

    }


    /**
     * 关闭webview
     */
    private class CloseWebviewMethod : IJsApiModule.IJsApiMethod {

        override fun methodName(): String {
            return "closeWebview"
        }

        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            logd("closeWebview : $param")
            // Closing is left to whoever handles FinishWebPageEvent; unlike BindPhoneResultMethod,
            // this handler does not finish the activity itself.
            RxBus.getDefault().post(FinishWebPageEvent())
            return JsonParser.toJson("")
        }

    }

    /**
     * from == 1 finishes the web page and posts ShowGiftPanelEvent 500 ms later. from == 2 brings
     * room sid to the foreground and posts the event 1500 ms later. Any other value, such as 0
     * when the key is missing, does nothing.
     */
    private class GiftPanelRunnable(private val from: Int, private val api: IJsSupportWebApi, private val sid: Long) : Runnable {
        override fun run() {
            if (from == 1) {
                api.getActivity().finish()
                RxBus.getDefault().postDelayed(ShowGiftPanelEvent(),500)
            } else if (from ==2){
                val service = AxisCenter.getService(ILiveRoomService::class.java)
                service?.moveLiveRoomToForeground(api.getActivity(), sid)
                RxBus.getDefault().postDelayed(ShowGiftPanelEvent(), 1500)
            }
        }
    }

    override fun release() {

    }

    /**
     * 随机获取一个直播间，进入后打开礼物面板
     */
    fun matchRandomRoom(context: Context) {
        // str stays "{}" unless req has entries, in which case it becomes Gson's JSON of the map.
        // A JsonIOException is logged and leaves str as "{}".
        val req: MutableMap<String , Any> = HashMap()
        val callback =  ShowGiftCallback(context)
        val ext = HashMap<String, String>()
        var str = "{}"
        if (req.isNotEmpty()) {
            try {
                str = Gson().toJson(req)
            } catch (e: JsonIOException) {
                com.dorvarex.datinglive.framework.log.DatingLogger.error("ServiceWorker", " parse map --> $req  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        // The reply goes first to RoomSidCallback, which parses it into RoomSid and passes it on
        // to ShowGiftCallback with the response code and msg.
        ServiceMessenger.sendMessage("dating_api", "randomGetRoom", str, RoomSidCallback(callback, "dating_api", "randomGetRoom"), "", ext)
    }

    /**
     * Receives the parsed room from RoomSidCallback. context is the web page's activity given to
     * matchRandomRoom, and it is later used to open the room.
     */
    class ShowGiftCallback(private val context: Context) : IMessageCallback3<RoomSid> {
        override fun onMessageSuccess(result: RoomSid?, code: Int, msg: String) {
            if (result != null) {
                // A null result and a sid below 1 both show the no-room toast. For example, sid 0
                // shows the toast, while sid 42 schedules ShowGiftPanelRunnable(42).
                if (result.sid < 1) {
                    ToastHelper.showResText(R.string.operation_no_live_room_tip)
                } else {
                    val sid = result.sid
                    // The room is opened through the main thread scheduler, like the other
                    // navigation Runnables in this module.
                    AndroidSchedulers.mainThread().scheduleDirect(ShowGiftPanelRunnable(sid, this))
                }
            }else {
                ToastHelper.showResText(R.string.operation_no_live_room_tip)
            }
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {

        }

        /**
         * Follows the same steps as the from == 2 path of GiftPanelRunnable, but uses the context
         * held by ShowGiftCallback instead of a web API.
         */
        private class ShowGiftPanelRunnable(private val sid: Long, private val callback: ShowGiftCallback) : Runnable {
            override fun run() {
                val service = AxisCenter.getService(ILiveRoomService::class.java)
                service?.moveLiveRoomToForeground(callback.context, sid)
                RxBus.getDefault().postDelayed(ShowGiftPanelEvent(), 1500)
            }
        }
    }

    /**
     * Adapts ServiceMessenger's protobuf ConfigItem reply to IMessageCallback3<RoomSid>. The data
     * field is parsed from JSON, and code and msg are copied from the message.
     */
    private class RoomSidCallback constructor(
            private val callback: IMessageCallback3<RoomSid>?,
            private val service: String,
            private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Supplies a new, empty ConfigItem on each call through createMessage.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            // Passes the ServiceFailResult code on twice, as errorCode and inside the DlThrowable,
            // along with the service and method names given at construction and the original
            // exception. msg comes from a freshly created ConfigItem, not from any reply.
            callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, createMessage().msg, service, method, e))
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The cast assumes the response message is a ConfigItem; any other type throws
            // ClassCastException here.
            val data = (response.message as CommonPbConfig.ConfigItem).data
            val type = object : TypeToken<RoomSid>() {}.type
            DatingLogger.debug("ServiceWorker", "gsonConvert type R is " + RoomSid::class.java.simpleName)
            // Malformed data is logged and yields null, which ShowGiftCallback treats like "no
            // room" and answers with a toast.
            val sid: RoomSid? = try {
                Gson().fromJson<RoomSid>(data, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.debug("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $data")
                null
            }
            DatingLogger.info("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $sid origin =" +
                    (response.message as CommonPbConfig.ConfigItem).data)
            // Forwarded even when sid is null, so the success callback sees every reply that
            // parsed or failed to parse here.
            callback?.onMessageSuccess(sid, (response.message as CommonPbConfig.ConfigItem).code,
                    (response.message as CommonPbConfig.ConfigItem).msg)
        }
    }

    /**
     * Each handler is created once per module instance and reused for every call to invoke.
     */
    private val bindPhoneMethod = BindPhoneResultMethod()
    private val getGiftPanelMethod = GiftPanelMethod()
    private val rechargePanelMethod = RechargePanelMethod()
    private val progressWindowMethod = ProgressWindowMethod()
    private val toastMethod = ToastMethod()
    private val getProfileMethod = GetProfileMethod()
    private val goLiveMethod = GoLiveMethod()
    private val startBroadcastMethod = StartBroadcastMethod()
    private val closeWebviewMethod = CloseWebviewMethod()
    private val showGiftBagMethod = GiftBagMethod()

    companion object {
        // Kept in the companion so the nested handler classes, which hold no outer reference, can
        // call it. Every line is logged under the tag "JsApiUiModule".
        private fun logd(msg: String) {
            com.dorvarex.datinglive.framework.log.DatingLogger.debug("JsApiUiModule" , msg)
        }
    }
}
