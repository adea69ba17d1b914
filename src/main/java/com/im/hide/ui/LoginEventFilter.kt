/*
 * Maps an IMLoginEvent to an Observable. A successful event is re-emitted as-is. Otherwise the
 * result is the RxBus stream of IMLoginEvent posts, so downstream receives the bus's later events
 * instead.
 */
package com.im.hide.ui

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.im.hide.event.IMLoginEvent
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object LoginEventFilter : Function<IMLoginEvent, Observable<IMLoginEvent>> {
    override fun apply(it: IMLoginEvent): Observable<IMLoginEvent> {
        DatingLogger.debug("ChatActivity", "startAfterHMROpened first check: IMLoginEvent = $it")
        return if (it.loginSuccess) Observable.just(it) else {
            RxBus.getDefault().toObservable(IMLoginEvent::class.java)
        }
    }
}
