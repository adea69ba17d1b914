package tv.athena.http.api

/** Sees each finished request: its response (null on failure), time taken in ms and error. */
interface IResponseInterceptor {
    /**
     * Runs for failed requests too, so response must be null-checked.
     */
    fun intercept(request: IRequest<*>, response: IResponse<*>?, cost: Long, throwable: Throwable?)
}
