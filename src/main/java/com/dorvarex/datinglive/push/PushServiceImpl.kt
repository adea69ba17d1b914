/*
 * Connects the app to the push SDK and turns push, banner, share and IM data into navigation or
 * local notifications. init must run first. It hands the SDK the token callback, which stores a
 * received token in CommonPref. It also subscribes this object to the message bus and registers
 * the unicast receiver. Login events then bind the account, and app-state events set isForeground,
 * which gates both notification methods. Notification data is decoded by NotificationDataCodec on
 * RxSchedulers' threads and passed to shared consumer singletons that show the result or log the
 * error.
 */
package com.dorvarex.datinglive.push

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.dorvarex.datinglive.commonbusiness.bean.SkipLink
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.event.AppStateChangeEvent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.push.api.BasePushMsg
import com.dorvarex.datinglive.push.api.IPushService
import com.dorvarex.datinglive.push.api.ImPushContent
import com.dorvarex.datinglive.push.codec.NotificationDataCodec
import com.dorvarex.datinglive.push.codec.Result
import com.dorvarex.datinglive.push.notification.PushLogger
import com.dorvarex.datinglive.push.notification.PushNotifier
import com.dorvarex.datinglive.push.receiver.PushUnicastReceiver
import com.dorvarex.datinglive.push.utils.PushReporter2
import com.dorvarex.datinglive.push.utils.RxSchedulers
import com.yy.pushsvc.YYPush
import com.yy.pushsvc.receiver.YYPushKitErrorCodes
import com.yy.pushsvc.simplify.AppPushInfo

import io.reactivex.functions.Consumer

import tv.athena.annotation.MessageBinding
import tv.athena.annotation.ServiceRegister
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.util.AppContext
import tv.athena.util.ContextInfo
import tv.athena.util.ResponseConverter
import tv.athena.util.pref.CommonPref

@ServiceRegister(serviceInterface = IPushService::class)
class PushServiceImpl : IPushService {


    /**
     * Built lazily on first use in init and reused afterwards, so every init call passes the same
     * callback instance to the SDK.
     */
    private val pushTokenCallback by lazy {


        object : YYPush.IYYPushTokenCallback {
            override fun onSuccess(deviceToken: String?) {
                // push token获取成功
                if (deviceToken != null) {
                    DatingLogger.info(TAG, "pushToken:$deviceToken")

                    val pref = CommonPref.getOrCreateInstance()
                    // A token is saved only when both it and the pref instance are non-null. A
                    // null pref falls through to the "receive null token" log even though a token
                    // was received.
                    if (pref != null) {
                        pref.putString("pushToken", deviceToken)
                        return
                    }
                }
                DatingLogger.error(TAG, "receive null token")
            }

            override fun onFailed(errCode: YYPushKitErrorCodes?) {
                // push token获取失败
                DatingLogger.error(TAG, "pushTokenCallback#onFailed, errCode = $errCode")
            }
        }
    }


    /**
     * Until SlyFacade.subscribe runs at the end, udbLogin and onAppStateChange receive no bus
     * events, so isForeground keeps its initial true.
     */
    override fun init() {
        DatingLogger.debug(TAG, "push init appId = datinglive isDebuggable = ${isDebuggable()}")


        // This name, taken from the app context's ContextInfo, is passed to the SDK as the last
        // init argument.
        val pusherBinder = ContextInfo.of(AppContext.getContext()).getName()

        // In debuggable builds the test environment address is set before init is called.
        if (isDebuggable()) {
            DatingLogger.debug(TAG, "setTestEnvIp")
            YYPush.getInstace().setTestEnvIp("203.0.113.2")
        }
        AppPushInfo.setPushLogger(PushLogger)

        YYPush.getInstace().init(
            AppContext.getContext().applicationContext,
            pushTokenCallback,
            "PUSH_APP_ID",
            "PUSH_APP_KEY",
            pusherBinder
        )

        YYPush.getInstace().initNotificationImg(R.mipmap.ic_launcher, R.mipmap.ic_launcher)
        YYPush.getInstace().setTemplateEnable(true)

        // 注册消息接收
        SlyFacade.subscribe(this)

        //注册unicast消息接收器
        PushUnicastReceiver.register()

    }


    /**
     * A push-message intent is routed by its key_payload extra. If that extra is missing, the
     * method returns at once and skips the click and dynamic handlers, which every other intent,
     * push or not, always reaches.
     */
    override fun handlePushMessage(where: Activity, intent: Intent?) {
        if (PushMessageRouter.isPushMessage(intent)) {
            DatingLogger.debug(TAG, "handlePushMessage true")
            val payload = intent?.getStringExtra("key_payload") ?: return
            PushMessageRouter.route(where, payload)
        } else {
            DatingLogger.debug(TAG, "handlePushMessage false")
        }

        PushClickHandler.routePushClick(where, intent)
        DynamicPushHandler.routeIfAny(where, intent)
    }

    override fun handleBannerMessage(context: Context, link: String) {
        DeepLinkRouter.route(context, link)
    }

    override fun handleShareMessage(context: Context, uri: Uri) {
        ShareLinkHandler.handleShareUri(context, uri)
    }

    @SuppressLint("CheckResult")
    override fun showIMInviteDatingNotification(unicastMessage: ByteArray) {
        // In the background this returns silently, so invite notifications appear only while
        // isForeground is true. The Disposable from subscribe is discarded, so the work cannot be
        // cancelled.
        if (!isForeground) {
            return
        }
        NotificationDataCodec.decodeUnicastInviteDating(unicastMessage)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(InviteNotifyConsumer.instance, InviteErrorConsumer.instance)
    }

    @SuppressLint("CheckResult")
    override fun showImMessagePushIfNeedAsync(uid: Long, title: String, content: String, avatarUrl: String, extra: Bundle?) {
        // Same foreground gate as the invite path; decoding and showing happen asynchronously
        // after this returns.
        if (!isForeground) {
            return
        }
        DatingLogger.debug(TAG, "showImMessagePushIfNeedAsync: uid = $uid, title = $title, content = $content, avatarUrl = $avatarUrl, extra = $extra")
        NotificationDataCodec.decodeImMessage(uid, title, content, avatarUrl, extra)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(ImMessageNotifyConsumer.instance, ImMessageErrorConsumer.instance)
    }

    override fun getImPushContent(content: String): ImPushContent {
        // The nickname falls back to an empty string when the user service or its info is absent.
        val name = AxisCenter.getService(IUserInfoService::class.java)?.getMyUserInfo()?.getNickName2Display() ?: ""
        val data: ByteArray = try {
            val uid = AuthModelHolder.getUid()
            val basePushMsg = BasePushMsg<Any>(uid, 0L, 3, "", 6, "")
            // The BasePushMsg JSON becomes the data query of an im deep link. That link is wrapped
            // in a SkipLink and encoded again, so the payload is the UTF-8 bytes of the outer
            // JSON. A null outer result or any thrown error yields empty bytes instead of an
            // exception.
            val link = "datinglive://im?data=" + ResponseConverter.toJson(basePushMsg)
            val skipLink = ResponseConverter.toJson(SkipLink(link)) ?: ""
            skipLink.toByteArray()
        } catch (e: Throwable) {
            DatingLogger.error(TAG, "make skipLink error: $e")
            "".toByteArray()
        }
        return ImPushContent(name, content, data, "http://cdn.imservice.example/im/logo.png")
    }

    @MessageBinding
    internal fun udbLogin(loginSuccessEvent: LoginSuccessMessage) {
        // The account is written to PushPrefs before bindAccount is called. The permission report
        // follows every login event.
        val uid = loginSuccessEvent.userId
        DatingLogger.debug(TAG, "udbLogin, bindAccount: $uid")
        PushPrefs.getInstance().putString("bindAccount", uid.toString())
        YYPush.getInstace().bindAccount(uid.toString(), 1, AuthApi.getOtp())
        PushReporter2.reportNotificationPermission()
    }

    //应用是否在前台
    private var isForeground = true

    /**
     * Only state 2 sets isForeground to true. Any other state marks the app as background, clears
     * the codec's stored notify id and cancels all notifications shown through PushNotifier.
     */
    @MessageBinding
    fun onAppStateChange(event: AppStateChangeEvent) {
        isForeground = event.state == 2
        if (!isForeground) {
            NotificationDataCodec.removeNotifyId()
            PushNotifier.cancelAll()
        }
    }

    private fun isDebuggable() = AppConfig2.isDebuggable

    /**
     * Shared consumer for decoded invite data. The value is cast to Result, so any other type
     * throws ClassCastException, and the notification type is taken from Result.type.
     */
    class InviteNotifyConsumer<T> : Consumer<T> {
        companion object {
            val instance: InviteNotifyConsumer<Any> = InviteNotifyConsumer()
        }

        override fun accept(t: T) {
            showNotification(t as Result)
        }

        private fun showNotification(it: Result) {
            PushNotifier.showNotification(it.notifyId, it.title, it.content, it.largeIcon, it.type, it.extra)
        }
    }

    /**
     * Casts the error to Throwable and only logs it; nothing is shown and nothing is retried.
     */
    class InviteErrorConsumer<T> : Consumer<T> {
        companion object {
            val instance: InviteErrorConsumer<Any> = InviteErrorConsumer()
        }

        override fun accept(t: T) {
            logInviteError(t as Throwable)
        }

        private fun logInviteError(it: Throwable?) {
            DatingLogger.error(TAG, "showIMInviteDatingNotification occur error: $it")
        }
    }

    /**
     * Unlike the invite consumer, this ignores Result.type and always shows notification type 3.
     */
    class ImMessageNotifyConsumer<T> : Consumer<T> {
        companion object {
            val instance: ImMessageNotifyConsumer<Any> = ImMessageNotifyConsumer()
        }

        override fun accept(t: T) {
            showImMessageNotification(t as Result)
        }

        private fun showImMessageNotification(it: Result) {
            PushNotifier.showNotification(it.notifyId, it.title, it.content, it.largeIcon,
                    3, it.extra)
        }
    }

    /**
     * Same as the invite error consumer: cast, log, nothing else.
     */
    class ImMessageErrorConsumer<T> : Consumer<T> {
        companion object {
            val instance: ImMessageErrorConsumer<Any> = ImMessageErrorConsumer()
        }

        override fun accept(t: T) {
            logImPushError(t as Throwable)
        }

        private fun logImPushError(it: Throwable?) {
            DatingLogger.error(TAG, "showImMessagePushIfNeedAsync occur error: $it")
        }
    }

    companion object {
        const val TAG = "PushServiceImpl"
    }
}
