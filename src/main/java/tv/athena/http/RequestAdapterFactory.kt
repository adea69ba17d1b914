/*
 * Lets an API method declared to return an IRequest hand back the built request untouched, so its
 * caller runs or queues the request.
 */
package tv.athena.http

import java.lang.reflect.Type
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.http.api.RequestAdapter
import tv.athena.util.TypeUtils

/** Serves API methods that return IRequest<T>: the built request itself is returned. */
internal class RequestAdapterFactory : RequestAdapter.Factory() {
    @Suppress("UNCHECKED_CAST")
    override fun <R, T> create(type: Type, annotations: Array<Annotation>, httpService: IHttpService): RequestAdapter<R, T>? {
        // Null means this factory does not serve that return type.
        if (!IRequest::class.java.isAssignableFrom(TypeUtils.getRawType(type))) return null
        val responseType = TypeUtils.getCallResponseType(type)
        return object : RequestAdapter<R, IRequest<R>> {
            // adapt returns the request as given, and nothing is started here.
            override fun adapt(request: IRequest<R>): IRequest<R> = request

            override fun responseType(): Type = responseType
        } as RequestAdapter<R, T>
    }
}
