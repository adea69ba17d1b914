/*
 * Waits for the service connection to report CONNECTED, then registers the festival broadcast
 * receiver and the view-event lifecycle callbacks once. onSubscribe must run first so that
 * connection-status messages reach onSvcStateChange. The hasSubscribed flag stops registration
 * from repeating on later status messages.
 */
package com.dorvarex.datinglive.operation.helper

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.operation.receiver.BroadcastViewEventReceiver
import com.dorvarex.datinglive.operation.receiver.SpringFestivalBroadcastReceiver
import tv.athena.annotation.MessageBinding
import tv.athena.service.api.ConnectStatus

object SpringFestivalActivityHelper {

    private var hasSubscribed = false


    fun onSubscribe() {
        tv.athena.core.sly.SlyFacade.subscribe(this)
    }

    @MessageBinding
    fun onSvcStateChange(event: tv.athena.service.api.message.ConnectStatusMessage) {
        DatingLogger.debug("SpringFestivalActivityHelper", "onSvcStateChange: event = ${event.status}, hasSubscribe = $hasSubscribed")
        if (hasSubscribed) {
            return
        }

        // States other than connected leave the flag false, so a later CONNECTED message still
        // triggers registration.
        if (event.status != ConnectStatus.CONNECTED) {
            return
        }
        hasSubscribed = true
        DatingLogger.info("SpringFestivalActivityHelper", "begin register broadcast, state = ${event.status}")
        SpringFestivalBroadcastReceiver.register()
        BroadcastViewEventReceiver.registerLifecycleCallbacks()
    }

}
