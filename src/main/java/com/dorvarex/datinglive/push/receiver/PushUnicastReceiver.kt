/*
 * Shows push notifications for unicast messages that arrive over the Sly message bus, but only
 * while the app is in the foreground. register() must run first so the bus delivers to this
 * object. onAppStateChange keeps the foreground flag that onUnicast reads. onUnicast decodes on
 * RxSchedulers and hands results to UnicastDecodeConsumer and errors to UnicastErrorConsumer.
 */
package com.dorvarex.datinglive.push.receiver

import android.annotation.SuppressLint

import com.dorvarex.datinglive.framework.event.AppStateChangeEvent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.push.codec.NotificationDataCodec
import com.dorvarex.datinglive.push.utils.RxSchedulers

import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.message.ServiceMessage

/**
 * 接收推送消息
 */
object PushUnicastReceiver {

    /**
     * Starts false, so every unicast is dropped until an AppStateChangeEvent with state 2 arrives.
     */
    private var appInForeground = false

    fun register() {
        SlyFacade.subscribe(PushUnicastReceiver)
    }

    @MessageBinding
    @SuppressLint("CheckResult")
    fun onUnicast(event: ServiceMessage) {
        if (!appInForeground) {
            return
        }
        // Only messages from server svc_dating_cast with function unicastPush are decoded.
        if (event.serverName != "svc_dating_cast" || event.funcName != "unicastPush") {
            return
        }
        DatingLogger.debug(
            "PushUnicastReceiver",
            "receive unicast: serverName = ${event.serverName}, functionName = ${event.funcName}, message = ${event.message}"
        )
        NotificationDataCodec.decodeUnicastPush(event)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                UnicastDecodeConsumer,
                UnicastErrorConsumer
            )
    }

    @MessageBinding
    fun onAppStateChange(event: AppStateChangeEvent) {
        // Any state other than 2 clears the flag.
        appInForeground = event.state == 2
    }

}
