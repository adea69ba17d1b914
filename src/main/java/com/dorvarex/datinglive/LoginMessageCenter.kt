package com.dorvarex.datinglive

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dorvarex.datinglive.framework.common.ActivityLifecycleAdapter
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.DeviceCheckUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.login.KickOutBeforeLogOutEvent
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.bean.KickAppMsg
import com.google.gson.Gson
import com.yy.dating.pb.nano.Broadcast
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.event.KickOutMessage
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.message.ServiceMessage

/**
 * Shows a kick-out notice and sends the user to login when the session is ended remotely. init
 * must be given the Application. It registers lifecycle callbacks that count started activities
 * and remember the resumed one. It also subscribes two listeners on the default RxBus: one for
 * KickOutMessage and one for ServiceMessage with funcName kickApp. Both listeners go through
 * handleKickOut, which may defer the notice by setting kickOutPending until the next activity
 * start. The counter, flag and activity reference are shared state in this object, changed by both
 * the callbacks and the listeners.
 */
object LoginMessageCenter {
    private const val TAG = "LoginMessageCenter"
    /**
     * Incremented on each activity start and decremented on each stop, so a value above zero means
     * some activity is started.
     */
    private var foregroundCount = 0
    private var kickOutPending = false
    private var currentActivity: WeakReference<Activity?>? = null

    @SuppressLint("CheckResult")
    fun init(context: Context) {
        (context as Application).registerActivityLifecycleCallbacks(LoginLifecycleCallbacks(context))

        RxBus.getDefault().toObservable(KickOutMessage::class.java)
                .subscribe(KickOutListener(context))

        RxBus.getDefault().toObservable(ServiceMessage::class.java)
                .subscribe(KickAppListener(context))
    }

    private fun handleKickOut(context: Context, content: String?) {
        // 需要检查前台状态时，仅在前台才立即提示，否则等下次回到前台
        if (DeviceCheckUtils.needCheckForeground()) {
            if (DeviceCheckUtils.isAppForeground(context)) {
                kickOut(context, content)
            } else {
                // The system check can report background while a started activity is still
                // counted. The counter then lets the notice show right away.
                if (foregroundCount > 0) {
                    kickOut(context, content)
                } else {
                    // The notice is deferred: the next onActivityStarted clears this flag and
                    // shows the default tip.
                    kickOutPending = true
                }
            }
        } else {
            kickOut(context, content)
        }
    }

    private fun kickOut(context: Context, content: String?) {
        var tip = content
        // Null or empty content falls back to the default string resource.
        if (TextUtils.isEmpty(tip))
            tip = context.getString(R.string.login_kick_out_tip)
        ToastHelper.showText(tip.orEmpty())
        AxisCenter.getService(ILoginService::class.java)?.toLogin(context)
    }

    class LoginLifecycleCallbacks(private val context: Context) : ActivityLifecycleAdapter() {
        override fun onActivityStarted(activity: Activity?) {
            super.onActivityStarted(activity)
            DatingLogger.info(TAG, "onActivityStarted")
            foregroundCount++
            if (kickOutPending) {
                kickOutPending = false
                // The server text is not kept while the notice is pending, so the empty string
                // selects the default tip in kickOut.
                kickOut(context, "")
            }
        }

        override fun onActivityResumed(activity: Activity?) {
            super.onActivityResumed(activity)
            DatingLogger.info(TAG, "onActivityResumed : ${activity?.componentName}")
            currentActivity?.clear()
            currentActivity = WeakReference(activity)
        }

        override fun onActivityStopped(activity: Activity?) {
            super.onActivityStopped(activity)
            DatingLogger.info(TAG, "onActivityStopped")
            foregroundCount--
        }
    }

    class KickOutListener(private val context: Context) : Consumer<KickOutMessage> {

        override fun accept(t: KickOutMessage) {
            DatingLogger.info(TAG, "Receive the kick out event")
            // Posted first, ahead of the notice and the redirect to login.
            RxBus.getDefault().post(KickOutBeforeLogOutEvent())

            handleKickOut(context, "")
        }
    }

    class KickAppListener(private val context: Context) : Consumer<ServiceMessage> {

        override fun accept(t: ServiceMessage) {
            if (t.funcName == "kickApp") {
                try {
                    // The message bytes are a protobuf BrocastRsp whose msgContent holds JSON for
                    // KickAppMsg. Its msg field becomes the notice text.
                    val brocastRsp: Broadcast.BrocastRsp = Broadcast.BrocastRsp.parseFrom(t.message)
                    val kickAppMsg = Gson().fromJson<KickAppMsg>(brocastRsp.msgContent, KickAppMsg::class.java)
                    AuthApi.logout()
                    handleKickOut(context, kickAppMsg.msg)
                } catch (t : Exception) {
                    DatingLogger.debug(TAG, "FUNC_KICK_APP BrocastRsp.parseFrom exception = ${Log.getStackTraceString(t)}")
                }
            }
        }
    }

}
