/*
 * Holds a request's url, method and success and failure handlers. ResultCallback turns ICallback
 * events into calls to those handlers.
 */
package tv.athena.httpadapter

import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.callback.ICallback

class RequestBuilder2<T> {

    private var url: String = ""
    private var method: String = "GET"
    /**
     * Both handlers default to no-ops, so an event with no handler set is dropped.
     */
    private var onSuccess: (T) -> Unit = {}
    private var onFailure: (IRequest<T>, Throwable) -> Unit = { _, _ -> }


    class ResultCallback<T>(private val requestBuilder: RequestBuilder2<T>, private val request: IRequest<T>) : ICallback<T> {

        override fun onResponse(response: IResponse<out T>) {
            // Success requires a non-null result; a null result with status 204 becomes a failure
            // carrying "statusCode :204 result is null".
            response.result?.let {
                requestBuilder.onSuccess(it)
            } ?: run {
                requestBuilder.onFailure(request, Exception("statusCode :${response.statusCode} result is null"))
            }
        }

        override fun onFailure(request: IRequest<T>, t: Throwable?) {
            // A null throwable is replaced, so onFailure always receives a Throwable.
            requestBuilder.onFailure(request, t ?: Exception("http request error "))
        }

    }
}
