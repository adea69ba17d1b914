/*
 * Adapts an http-library POST callback to IHttpCallback, the same way GetCallback does for GET
 * requests.
 */
package tv.athena.thirdparty.http.impl

import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.callback.ICallback
import tv.athena.thirdparty.http.api.IHttpCallback

/**
 * POST请求的回调，将结果转交给IHttpCallback
 */
class PostCallback(private val callback: IHttpCallback) : ICallback<String> {
    override fun onFailure(request: IRequest<String>, t: Throwable?) {
        callback.onFailure("requestByGet fail", t)
    }

    override fun onResponse(response: IResponse<out String>) {
        val code = response.statusCode
        // A null result becomes an empty string, and the status code is passed through unchecked,
        // so callers must judge success themselves.
        callback.onResponse(code, response.result?:"")
    }

}
