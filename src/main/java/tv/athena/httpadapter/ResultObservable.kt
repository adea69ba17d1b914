/*
 * Unwraps an Observable of IResponse into an Observable of the response results. Each response's
 * result is passed on, while subscription, completion and errors are forwarded unchanged.
 * Subscribing subscribes the upstream through a ResultObserver that wraps the downstream observer.
 */
package tv.athena.httpadapter

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins

import tv.athena.http.api.IResponse

@Suppress("TooManyFunctions")
class ResultObservable<T>(private var upstream: Observable<IResponse<T>>) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        upstream.subscribe(ResultObserver(observer))
    }

    private class ResultObserver<R>(private val downstream: Observer<in R>)
        : Observer<IResponse<out R>> {

        override fun onSubscribe(d: Disposable) {
            // The upstream Disposable is passed straight through, so disposing downstream disposes
            // the upstream.
            downstream.onSubscribe(d)
        }

        override fun onNext(response: IResponse<out R>) {
            emitResult(response)
        }

        @Suppress("UNCHECKED_CAST")
        fun emitResult(response: IResponse<out R>) {
            // Only result is emitted; statusCode and headers are dropped at this point.
            downstream.onNext(response.result as (R & Any))
        }

        override fun onComplete() {
            downstream.onComplete()
        }

        override fun onError(throwable: Throwable) {
            try {
                // If the downstream onError throws, both errors are combined and sent to
                // RxJavaPlugins, since no observer is left to receive them.
                downstream.onError(throwable)
            } catch (t: Throwable) {
                Exceptions.throwIfFatal(t)
                RxJavaPlugins.onError(CompositeException(throwable, t))
            }
        }


    }


}
