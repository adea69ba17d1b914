/*
 * Forwards messages pushed by the athena service layer onto the app's default RxBus. Once
 * register() has subscribed this object through SlyFacade, each @MessageBinding handler logs the
 * incoming ServiceMessage, GroupMessage2 or KickOutMessage and reposts that same event object. App
 * code can then subscribe by event type on RxBus instead of binding to the service layer.
 */
package com.dorvarex.datinglive.commonbusiness.message

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.event.KickOutMessage
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.message.GroupMessage2
import tv.athena.service.api.message.ServiceMessage

object GlobalMessageCenter {

    /**
     * Returns the object itself, so GlobalMessageCenter.instance and GlobalMessageCenter name the
     * same singleton.
     */
    val instance get() = this

    private const val TAG = "GlobalMessageCenter"

    fun register() {
        // Registers the @MessageBinding handlers below with the sly message bus
        SlyFacade.subscribe(this)
    }

    @MessageBinding
    fun onMessageReceived(event: ServiceMessage) {
        val server = event.serverName
        val func = event.funcName
        val msg = event.message
        // String(msg) decodes the payload bytes with the platform default charset, and only for
        // this log line.
        DatingLogger.debug(
            TAG,
            " register ServiceUnicastEvent event = serverName = $server, functionName = $func, message = ${String(msg)})"
        )
        // Subscribers get the original event, raw payload bytes included.
        RxBus.default.post(event)
    }

    @MessageBinding
    fun onMessageReceived(event: GroupMessage2) {
        val server = event.serverName
        val func = event.funcName
        val groupId = event.groupId
        val groupType = event.groupType
        val msg = event.message
        DatingLogger.debug(
            TAG,
            " register ServiceBroadcastEvent event:" +
                    "serverName = $server, functionName = $func, groupId = $groupId, groupType = $groupType, message = ${String(
                        msg
                    )})"
        )
        RxBus.default.post(event)
    }

    @MessageBinding
    internal fun onKickOutEvent(event: KickOutMessage) {
        // Logged at info level, unlike the debug logs above.
        DatingLogger.info(TAG, "kick out: $event")
        RxBus.default.post(event)
    }
}
