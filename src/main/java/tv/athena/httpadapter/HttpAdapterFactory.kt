/*
 * Picks a ReactiveRequestAdapter for API methods whose return type is an RxJava Completable,
 * Observable, Flowable, Single or Maybe, and answers every other type with null. The flags passed
 * to the adapter record which of these types was asked for and whether the caller wants the whole
 * IResponse or only its result. create builds the factory with isAsync false.
 */
package tv.athena.httpadapter

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IResponse
import tv.athena.http.api.RequestAdapter
import tv.athena.util.TypeUtils

/**
 * Serves API methods that return Observable, Flowable, Single, Maybe or Completable: the request
 * runs when subscribed. Observable<IResponse<T>> emits the whole response, Observable<T> its result.
 */
class HttpAdapterFactory private constructor(private val isAsync: Boolean) : RequestAdapter.Factory() {
    @Suppress("UNCHECKED_CAST")
    override fun <R, T> create(type: Type, annotations: Array<Annotation>, httpService: IHttpService): RequestAdapter<R, T>? {
        val rawType = TypeUtils.getRawType(type)
        if (rawType == Completable::class.java) {
            // Completable has no item type, so Void stands in as the response type and only the
            // last flag is set.
            return ReactiveRequestAdapter<R>(Void::class.java, isAsync, false, false, false, false, true) as RequestAdapter<R, T>
        }
        if (rawType != Observable::class.java && rawType != Flowable::class.java &&
            rawType != Single::class.java && rawType != Maybe::class.java) return null
        val observableType = TypeUtils.getCallResponseType(type)
        // Example: Single<IResponse<User>> gives isResponse true and responseType User, while
        // Single<User> gives false and also User.
        val isResponse = TypeUtils.getRawType(observableType) == IResponse::class.java
        val responseType = if (isResponse) TypeUtils.getTypeArgument(0, observableType as ParameterizedType) else observableType
        return ReactiveRequestAdapter<R>(responseType, isAsync, !isResponse, rawType == Flowable::class.java,
            rawType == Single::class.java, rawType == Maybe::class.java, false) as RequestAdapter<R, T>
    }

    companion object {
        /** Runs each request on the subscribing thread. */
        @JvmStatic
        fun create(): HttpAdapterFactory = HttpAdapterFactory(false)
    }
}
