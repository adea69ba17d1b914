package com.im.hide.format

import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The IM screens' schedulers: work runs on the io pool and its results come back on the main
 * thread, where the view models publish them.
 */
object SchedulerProvider {

    /**
     * Apply with compose: the upstream subscribes on io and its items then arrive on the main
     * thread.
     */
    @JvmStatic
    fun <T> io(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
