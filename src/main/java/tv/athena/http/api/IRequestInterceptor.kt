package tv.athena.http.api

import java.io.IOException

/** Sees each request before it goes out; returning false stops it. */
interface IRequestInterceptor {
    /**
     * May throw IOException, so callers of intercept must handle it.
     */
    @Throws(IOException::class)
    fun intercept(request: IRequest<*>): Boolean
}
