/*
 * Turns an IRequest into another call form T, and reports the response Type it handles.
 */
package tv.athena.http.api

import java.lang.reflect.Type

interface RequestAdapter<R, T> {
    fun adapt(request: IRequest<R>): T

    fun responseType(): Type

    abstract class Factory {
        /**
         * Returns null when this factory cannot adapt the given type.
         */
        abstract fun <R, T> create(type: Type, annotations: Array<Annotation>, httpService: IHttpService): RequestAdapter<R, T>?

    }

}
