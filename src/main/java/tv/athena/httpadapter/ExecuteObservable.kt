/*
 * Wraps an IRequest as an Observable that runs the request synchronously on the subscribing
 * thread, emits its single response and then completes. Disposing cancels the request, and each
 * emission is skipped once the request is canceled. An error raised after completion goes to
 * RxJavaPlugins rather than to the observer.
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

/**
 * 需要在subscribeOn()指定的Scheduler上运行
 *
 */
class ExecuteObservable<T>(private var request: IRequest<T>) : Observable<IResponse<out T>>() {

    override fun subscribeActual(observer: Observer<in IResponse<out T>>) {
        val requestDisposable = RequestDisposable(request)
        // onSubscribe comes before execute so the observer can dispose, and so cancel, while the
        // call blocks.
        observer.onSubscribe(requestDisposable)
        var terminated = false
        try {
            val response = request.execute()
            if (!request.isCanceled()) {
                // A null response throws here and reaches onError through the catch below.
                observer.onNext(response!!)
            }
            if (!request.isCanceled()) {
                // Set before onComplete so that an exception thrown inside onComplete is not sent
                // to onError after completion.
                terminated = true
                observer.onComplete()
            }

        } catch (t: Throwable) {
            // Fatal errors such as VirtualMachineError are rethrown rather than delivered.
            Exceptions.throwIfFatal(t)
            if (terminated) {
                RxJavaPlugins.onError(t)
            } else if (!request.isCanceled()) {
                try {
                    observer.onError(t)
                } catch (inner: Throwable) {
                    Exceptions.throwIfFatal(inner)
                    // If onError itself throws, both errors go to RxJavaPlugins together.
                    RxJavaPlugins.onError(CompositeException(t, inner))
                }

            }
        }

    }

    @Suppress("TooManyFunctions")
    private class RequestDisposable(private val request: IRequest<*>) : Disposable {

        override fun dispose() {
            request.cancel()
        }

        override fun isDisposed(): Boolean {
            return request.isCanceled()
        }
    }

}
