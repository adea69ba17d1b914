package com.dorvarex.datinglive.commonbusiness.message

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.a
import tv.athena.service.api.message.b

object GlobalMessageCenter {

    private const val TAG = "GlobalMessageCenter"

    /**
     * Until this runs, none of the handlers below are called, so it has to be invoked before any
     * events are expected.
     */
    fun register() {
        // Registers the @MessageBinding handlers below with the sly message bus
        a.a.a(this)
    }

    @MessageBinding
    fun onMessageReceived(event: b) {
        val server = event.b()
        val func = event.c()
        val msg = event.d()
        DatingLogger.debug(
            TAG,
            " register ServiceUnicastEvent event = serverName = $server, functionName = $func, message = ${String(msg)})"
        )
        // The same event object is forwarded unchanged, so RxBus subscribers filter by this event
        // type rather than by server or function.
        RxBus.default.post(event)
    }

    /**
     * This overload is told apart from the one above only by its parameter type.
     */
    @MessageBinding
    fun onMessageReceived(event: tv.athena.service.api.a.a) {
        val server = event.d()
        val func = event.e()
        val groupId = event.c()
        val groupType = event.b()
        val msg = event.f()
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
    fun onKickOutEvent(event: tv.athena.auth.api.a.a) {
        DatingLogger.info(TAG, "kick out: $event")
        RxBus.default.post(event)
    }
}
