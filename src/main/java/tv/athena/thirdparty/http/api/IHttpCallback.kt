package tv.athena.thirdparty.http.api

/** Outcome of an IHttp request: the status code and body, or why it failed. */
interface IHttpCallback {
    /**
     * throwable may be null when no exception lies behind the failure.
     */
    fun onFailure(description: String, throwable: Throwable?)

    fun onResponse(responseCode: Int, content: String)
}
