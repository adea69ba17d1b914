/*
 * Wraps an IRequest as an Observable that enqueues the request and emits its one response from a
 * callback, then completes. CallbackObserver is both the Disposable handed to the observer and the
 * ICallback given to enqueue. Disposing it therefore cancels the request, and each callback does
 * nothing once the request is canceled. An exception thrown by the observer goes to onError before
 * termination and to RxJavaPlugins after it.
 */
package tv.athena.httpadapter

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins

import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.callback.ICallback

class RequestObservable<T>(private val request: IRequest<T>) : Observable<IResponse<out T>>() {

    override fun subscribeActual(observer: Observer<in IResponse<out T>>) {
        val callbackObserver = CallbackObserver<T>(request, observer)
        // onSubscribe comes before enqueue so the observer holds the Disposable before any
        // callback can arrive.
        observer.onSubscribe(callbackObserver)
        request.enqueue(callbackObserver)
    }


    private class CallbackObserver<T>(private val request: IRequest<*>,
                                      private val observer: Observer<in IResponse<out T>>)
        : Disposable, ICallback<T> {
        /**
         * Set just before onComplete, it marks the observer as terminated; isDisposed reads the
         * request's cancel state instead.
         */
        private var disposed: Boolean = false

        /**
         * onNext或onComplete抛出异常时，已结束则交给RxJavaPlugins处理，否则回调onError
         */
        override fun onResponse(response: IResponse<out T>) {
            if (request.isCanceled()) {
                return
            }

            try {
                observer.onNext(response)
                // A dispose made inside onNext cancels the request and so suppresses onComplete.
                if (!request.isCanceled()) {
                    disposed = true
                    observer.onComplete()
                }
            } catch (t: Throwable) {
                if (disposed) {
                    RxJavaPlugins.onError(t)
                } else if (!request.isCanceled()) {
                    try {
                        observer.onError(t)
                    } catch (inner: Throwable) {
                        Exceptions.throwIfFatal(inner)
                        RxJavaPlugins.onError(CompositeException(t, inner))
                    }

                }
            }

        }

        /**
         * The cancel check uses the request passed in, which shadows the stored field.
         */
        override fun onFailure(request: IRequest<T>, t: Throwable?) {
            if (request.isCanceled()) {
                return
            }
            try {
                // A null throwable is replaced with a generic exception, because onError needs a
                // non-null value.
                observer.onError(t ?: Exception("http request error"))
            } catch (inner: Throwable) {
                Exceptions.throwIfFatal(inner)
                RxJavaPlugins.onError(CompositeException(t, inner))
            }

        }

        override fun dispose() {
            request.cancel()
        }

        override fun isDisposed(): Boolean {
            return request.isCanceled()
        }
    }

}
