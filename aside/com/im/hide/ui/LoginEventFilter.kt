package com.im.hide.ui

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.im.hide.event.IMLoginEvent
import io.reactivex.e
import io.reactivex.functions.Function

/**
 * Passes a successful login event straight through, otherwise waits on later IMLoginEvent posts
 * from RxBus.
 */
internal object LoginEventFilter : Function<IMLoginEvent, e<IMLoginEvent>> {
    override fun apply(it: IMLoginEvent): e<IMLoginEvent> {
        DatingLogger.debug("ChatActivity", "startAfterHMROpened first check: IMLoginEvent = $it")
        // A failed event is dropped here and the stream switches to the RxBus observable instead.
        return if (it.loginSuccess) e.a(it) else {
            RxBus.getDefault().toObservable(IMLoginEvent::class.java)
        }
    }
}
