/*
 * Adapts an http-library GET callback to IHttpCallback, forwarding failures with a fixed message
 * and responses with their status code.
 */
package tv.athena.thirdparty.http.impl

import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.callback.ICallback
import tv.athena.thirdparty.http.api.IHttpCallback

/**
 * GET请求的回调，将结果转交给IHttpCallback
 */
class GetCallback(private val callback: IHttpCallback) : ICallback<String> {
    override fun onFailure(request: IRequest<String>, t: Throwable?) {
        callback.onFailure("requestByGet fail", t)
    }

    override fun onResponse(response: IResponse<out String>) {
        val code = response.statusCode
        // A null result body is passed on as an empty string, and any status code reaches
        // onResponse.
        callback.onResponse(code, response.result ?: "")

    }

}
