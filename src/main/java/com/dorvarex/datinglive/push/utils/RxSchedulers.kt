/*
 * Supplies one transformer that runs upstream work on the io scheduler and delivers results on the
 * Android main thread.
 */
package com.dorvarex.datinglive.push.utils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {

    private object SchedulerTransformer : ObservableTransformer<Any, Any> {

        override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
            return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> applySchedulers(): ObservableTransformer<T, T> {
        // The unchecked cast holds because subscribeOn and observeOn pass items through unchanged,
        // so the single Any-typed object serves every T.
        return SchedulerTransformer as ObservableTransformer<T, T>
    }
}
