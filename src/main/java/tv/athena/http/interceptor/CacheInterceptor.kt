/*
 * Rewrites each outgoing request so that it carries a Cache-Control max-age of maxAge seconds,
 * which replaces the request's own directive, and then passes it down the chain.
 */
package tv.athena.http.interceptor

import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

internal class CacheInterceptor(private var maxAge: Long) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {//在这个方法里面监听请求和回应
        val request = chain.request()
        // The value is read as seconds, so a maxAge of 60 gives max-age=60.
        val cacheControl = CacheControl.Builder().maxAge(maxAge.toInt(), TimeUnit.SECONDS).build()
        return chain.proceed(request.newBuilder().cacheControl(cacheControl).build())
    }

}
