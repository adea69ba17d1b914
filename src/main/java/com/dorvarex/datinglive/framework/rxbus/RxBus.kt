package com.dorvarex.datinglive.framework.rxbus

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject

/**
 * Event bus over an Rx subject: post hands an event to every subscriber of its type.
 * A bus made with a buffer size above 0 replays that many past events to a late subscriber.
 */
class RxBus private constructor(bufferSize: Int, val tag: String) {

    /**
     * toSerialized serializes concurrent post calls. A ReplaySubject keeps the last bufferSize
     * events of any type.
     */
    private val subject: Subject<Any> =
        (if (bufferSize > 0) ReplaySubject.createWithSize<Any>(bufferSize) else PublishSubject.create<Any>()).toSerialized()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun postDelayed(event: Any, delayMillis: Long) {
        // Runs post on the main thread after the delay, so subscribers without their own scheduler
        // receive the event there.
        mainHandler.postDelayed({ post(event) }, delayMillis)
    }

    /**
     * ofType filters by instance, so subclasses of clazz also arrive.
     */
    fun <T> toObservable(clazz: Class<T>): Observable<T> = subject.ofType(clazz)

    fun <T> register(clazz: Class<T>): Observable<T> = toObservable(clazz)

    companion object {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        // The default bus has no buffer, so a subscriber sees only events posted after it
        // subscribed.
        private val DEFAULT by lazy { RxBus(0, "default") }

        @JvmStatic
        fun getDefault(): RxBus = DEFAULT

        /** The same bus, for callers that read it as a property. */
        val default: RxBus
            // JvmName keeps this getter from clashing with getDefault() on the JVM.
            @JvmName("defaultBus") get() = DEFAULT

        @JvmStatic
        fun create(bufferSize: Int, tag: String): RxBus = RxBus(bufferSize, tag)
    }
}
