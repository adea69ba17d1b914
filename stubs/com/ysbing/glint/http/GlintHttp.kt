// Part of the Glint stand-in (the library is not served): a GET request whose JSON answer a
// module turns into the listener's result. It runs on OkHttp's threads, or is answered on the
// main thread when asked.
package com.ysbing.glint.http

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ysbing.glint.base.Glint
import com.ysbing.glint.base.GlintBaseModule
import com.ysbing.glint.base.GlintResultBean
import java.io.IOException
import java.lang.reflect.ParameterizedType
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response

/**
 * Sends a GET to url through the shared OkHttp client, with params as query parameters and the set
 * headers. The module turns the body's JSON into the result; by default it marks success and
 * parses the whole body. The result type is read from the listener's generic superclass, so the
 * listener must be a parameterized subclass.
 */
abstract class GlintHttpListener<T> {
    open fun onSuccess(result: T) {}
    open fun onFail(error: Throwable) {}
    open fun onErrorCode(code: Int, message: String) {}
}

class GlintHttp private constructor(private val url: String, private val params: Map<String, String>) {
    companion object {
        @JvmStatic
        fun get(url: String, params: Map<String, String>) = GlintHttp(url, params)
    }

    private var module: GlintBaseModule = object : GlintBaseModule() {}
    private var mainThread = true
    private val headers = HashMap<String, String>()

    fun using(module: GlintBaseModule) = apply { this.module = module }

    fun mainThread(mainThread: Boolean) = apply { this.mainThread = mainThread }

    fun setHeaders(headers: Map<String, String>) = apply { this.headers.putAll(headers) }

    fun <T> execute(listener: GlintHttpListener<T>) {
        val httpUrl = HttpUrl.parse(url)?.newBuilder()?.apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }?.build()
        if (httpUrl == null) {
            deliver { listener.onFail(IllegalArgumentException("bad url $url")) }
            return
        }
        val request = Request.Builder().url(httpUrl).apply { headers.forEach { (k, v) -> addHeader(k, v) } }.build()
        val type = (listener.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        Glint.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = deliver { listener.onFail(e) }

            override fun onResponse(call: Call, response: Response) {
                val result = GlintResultBean<T>()
                try {
                    module.customDeserialize(result, JsonParser().parse(response.body()?.string() ?: ""), Gson(), type)
                } catch (e: Exception) {
                    deliver { listener.onFail(e) }
                    return
                }
                val data = result.data
                deliver {
                    if (result.status == Glint.ResultStatus.STATUS_SUCCESS && data != null) listener.onSuccess(data)
                    else listener.onErrorCode(result.code, result.message)
                }
            }
        })
    }

    private fun deliver(block: () -> Unit) {
        if (mainThread) Handler(Looper.getMainLooper()).post(block) else block()
    }
}
