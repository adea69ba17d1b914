/*
 * Lets the network answer first, then rewrites the response headers so the response is marked
 * publicly cacheable for maxAge seconds, whatever the server sent.
 */
package tv.athena.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/** Dangerously force all responses to cache for maxAge seconds */
internal class ResponseCacheInterceptor(private var maxAge: Long) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        //chain单词意思是，链条；连锁；连串
        //chain.proceed的意思，在职责链模式中，当本节点不处理时，直接把请求转发给下一个节点处理
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder()
                .removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", "public, max-age=$maxAge")
                .build()
    }

}
