/*
 * Lets each created activity show or dismiss the holiday cast view in response to app-wide bus
 * events. registerLifecycleCallbacks installs a lifecycle callback on the Application. On every
 * activity creation, registerActivity subscribes that activity to cast-data and view-dismiss
 * events on the default RxBus, but only if it is a BaseActivity, and both events are observed on
 * the main thread. Each subscription gets its own consumer that holds that activity. A cast event
 * is shown only if the activity still exists and a user is logged in with a nonzero uid. A dismiss
 * event only needs the activity to exist.
 */
package com.dorvarex.datinglive.operation.receiver

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dorvarex.datinglive.framework.common.ActivityLifecycleAdapter
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.operation.event.SpringFestivalCastDataEvent
import com.dorvarex.datinglive.operation.event.SpringFestivalViewDismissEvent
import com.dorvarex.datinglive.operation.helper.SpringFestivalHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import tv.athena.auth.api.AuthModelHolder

/**
 * 处理春节广播事件
 */
object BroadcastViewEventReceiver {

    /**
     * Each call registers a new callback instance, so calling it twice would give every later
     * activity two pairs of subscriptions. If the application context is not an Application, the
     * as? cast yields null and nothing is registered.
     */
    fun registerLifecycleCallbacks() {
        (AppConfig2.getAppContext().applicationContext as? Application)?.registerActivityLifecycleCallbacks(LifecycleCallbacks())
    }

    /**
     * 为Activity绑定事件，在 Activity#onCreate() 中调用
     */
    private fun registerActivity(activity: Activity?) {
        DatingLogger.debug(TAG, "registerActivity: activity = $activity isExist = ${activity?.let { StatusBarUtils.isActivityExist(it) }} ")
        (activity as? BaseActivity)?.let { act ->
            val disposable = RxBus.getDefault().register(SpringFestivalCastDataEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CastEventConsumer(act), CastEventErrorConsumer(act))
            // Both disposables are handed to the activity, so the activity decides how long these
            // subscriptions live.
            act.addDisposable(disposable)
            val viewDisposable = RxBus.getDefault().register(SpringFestivalViewDismissEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DismissEventConsumer(act), DismissEventErrorConsumer(act))
            act.addDisposable(viewDisposable)
        }
    }

    /**
     * 校验是否已登录且 uid 有效
     */
    private fun checkLoggedIn(): Boolean {
        // A logged-in state with uid 0 is still treated as not logged in.
        if (!AuthModelHolder.isLogin() || AuthModelHolder.getUid() == 0L) {
            return false
        }
        return true
    }

    private const val TAG = "BroadcastViewEventReceiver"

    /**
     * One instance is created per subscribed activity and keeps a reference to that activity for
     * every cast event it receives.
     */
    private class CastEventConsumer(private val activity: Activity):Consumer<SpringFestivalCastDataEvent>{
        override fun accept(t: SpringFestivalCastDataEvent) {
            handleCastEvent(t)
        }

        fun handleCastEvent(event: SpringFestivalCastDataEvent) {
            DatingLogger.debug(TAG, "SpringFestivalCastDataEvent: activity: $activity, isExist = ${StatusBarUtils.isActivityExist(activity)}${event}")
            // Events can still arrive after the activity is gone while the subscription is live,
            // so such events are dropped here.
            if (!StatusBarUtils.isActivityExist(activity)) {
                return
            }
            if (!checkLoggedIn()) {
                return
            }
            // This cast holds because registerActivity only builds these consumers for
            // BaseActivity instances.
            val act = activity as BaseActivity
            act.let { SpringFestivalHelper.showCastEvent(it, event) }
        }
    }

    /**
     * Only logs; once RxJava delivers an error the subscription terminates, so this activity
     * receives no further cast events.
     */
    private class CastEventErrorConsumer(private val activity: Activity): Consumer<Throwable>{
        override fun accept(t: Throwable) {
            logCastError(t)
        }

        fun logCastError(e: Throwable) {
            DatingLogger.debug(TAG, "SpringFestivalCastDataEvent: activity: $activity, isExist = ${StatusBarUtils.isActivityExist(activity)}${e}")
        }
    }

    private class DismissEventConsumer(private val activity: Activity): Consumer<SpringFestivalViewDismissEvent>{
        override fun accept(t: SpringFestivalViewDismissEvent) {
            handleDismissEvent(t)
        }

        fun handleDismissEvent(event: SpringFestivalViewDismissEvent) {
            DatingLogger.debug(TAG, "SpringFestivalViewDismissEvent: activity: $activity, isExist = ${StatusBarUtils.isActivityExist(activity)}${event}")
            // Unlike cast events, there is no login check, so a dismiss still reaches the view
            // after logout.
            if (!StatusBarUtils.isActivityExist(activity)) {
                return
            }
            activity.let {
                SpringFestivalHelper.handleDismiss(it as BaseActivity)
            }
        }
    }

    private class DismissEventErrorConsumer(private val activity: Activity): Consumer<Throwable>{
        override fun accept(t: Throwable) {
            logDismissError(t)
        }

        fun logDismissError(e: Throwable) {
            DatingLogger.debug(TAG, "SpringFestivalViewDismissEvent: activity: $activity, isExist = ${StatusBarUtils.isActivityExist(activity)}${e}")
        }

    }

    private class LifecycleCallbacks : ActivityLifecycleAdapter() {

        /**
         * A null or non-BaseActivity activity passes through registerActivity without any
         * subscription.
         */
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            registerActivity(activity)
        }
    }
}
