/*
 * Resends a failed request down the same chain while the device reports an available network, up
 * to a fixed total number of attempts.
 */
package tv.athena.http.interceptor

import android.util.Log

import okhttp3.Interceptor
import okhttp3.Response

import tv.athena.http.HttpManager
import tv.athena.util.AppContext
import tv.athena.util.NetworkUtil

/**
 * 当请求失败后，重试请求
 */
internal class RetryInterceptor(private val maxRetry: Int) : Interceptor {

    /**
     * 在这个方法里面监听请求和回应
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        // retryCount counts the attempts made, the first one included, so maxRetry is the total
        // number of calls. With maxRetry 3, a request that fails each time is sent three times;
        // with 1 or less it is sent once.
        var retryCount = 1
        Log.d(HttpManager.getTag(),
                "RetryInterceptor = $retryCount response = $response")
        val context = AppContext.getContext()
        // Without an application context no retry is made, and the first response is returned.
        if (context != null) {
            // The network is checked again before each retry; once it is gone, the latest failed
            // response is returned.
            while (NetworkUtil.isNetworkAvailable(context)) {
                // isSuccessful means a 2xx code, so a 404 or a 500 is retried as well.
                if (response.isSuccessful) {
                    break
                }
                if (retryCount < maxRetry) {
                    retryCount++
                    Log.d(HttpManager.getTag(),
                            "RetryInterceptor = $retryCount response = $response")
                    // The failed response is closed before the next attempt so that its body and
                    // connection are released.
                    response.close()
                    response = chain.proceed(request)
                }else{
                    break
                }
            }
        }
        return response
    }
}
