package tv.athena.http.api

import tv.athena.http.api.callback.ICallback
import tv.athena.http.api.callback.IProgressListener

/** One HTTP request: its URL, method, headers, form params and body; run at once or queued. */
interface IRequest<T> {
    /**
     * Setters return this request so calls can be chained.
     */
    fun addHeader(name: String, value: String): IRequest<T>
    fun addHeaders(map: Map<String, String>): IRequest<T>
    fun addHttpParam(name: String, value: String): IRequest<T>
    fun addHttpParams(map: Map<String, String>): IRequest<T>
    fun setMethod(method: String): IRequest<T>
    fun setProgressListener(listener: IProgressListener): IRequest<T>
    fun setUrl(url: String): IRequest<T>
    fun getUrl(): String
    fun getMethod(): String
    fun getHeaders(): Map<String, String>?
    fun setBody(body: Any)
    fun getHeader(name: String): String?
    fun getHttpParams(): Map<String, String>?
    fun getHttpParam(name: String): String?

    /** Runs the request on this thread; null when an interceptor stopped it or it failed. */
    fun execute(): IResponse<T>?

    fun enqueue(callback: ICallback<T>)
    fun cancel(): Boolean
    fun isCanceled(): Boolean
}
