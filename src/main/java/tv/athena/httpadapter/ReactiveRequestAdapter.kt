/*
 * Turns an IRequest into the RxJava type chosen by the constructor flags: adapt builds a
 * RequestObservable when isAsync is set, else an ExecuteObservable, may wrap it in a
 * ResultObservable, then converts it.
 */
package tv.athena.httpadapter

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.RequestAdapter
import java.lang.reflect.Type

internal class ReactiveRequestAdapter<R>(
    private val responseType: Type,
    private val isAsync: Boolean,
    private val isResult: Boolean,
    private val isFlowable: Boolean,
    private val isSingle: Boolean,
    private val isMaybe: Boolean,
    private val isCompletable: Boolean
) : RequestAdapter<R, Any> {

    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: IRequest<R>): Any {
        var observable: Observable<*> =
            if (isAsync) RequestObservable(call) else ExecuteObservable(call)
        if (isResult) {
            observable = ResultObservable(observable as Observable<IResponse<Any?>>)
        }
        // Flags are tested in this order, so the first set one wins; with none set the plain
        // Observable is returned.
        return when {
            isFlowable -> observable.toFlowable(BackpressureStrategy.LATEST)
            isSingle -> observable.singleOrError()
            isMaybe -> observable.singleElement()
            isCompletable -> observable.ignoreElements()
            else -> observable
        }
    }
}
