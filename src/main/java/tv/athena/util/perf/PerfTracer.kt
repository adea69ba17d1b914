package tv.athena.util.perf

import kotlin.jvm.JvmStatic

/**
 * Define some api for performance tracking reporting
 */
object PerfTracer {
    /**
     * While null, start and end report nothing.
     */
    private var perfApi: IPerfApi? = null

    fun setPerfApi(perfApi: IPerfApi?) {
        PerfTracer.perfApi = perfApi
    }

    /**
     * Do performance tracing reporting start.
     *
     * @param requestId  Id of the request.
     * @param uri        Uri of the request.
     * @param reqContext Context data of the request.
     */
    @JvmStatic
    fun start(requestId: Int, uri: String, reqContext: String) {
        // No-op when no IPerfApi is installed.
        perfApi?.yypStart(requestId, uri, reqContext)
    }


    /**
     * Do performance tracing reporting end.
     *
     * @param requestId  Id of the request.
     * @param reqContext Context data of the request.
     * @param respCode   Response code of the request.
     */
    @JvmStatic
    fun end(requestId: Int, reqContext: String, respCode: String) {
        // The same requestId and reqContext passed to start are presumably expected here so the
        // two calls can be matched.
        perfApi?.yypEnd(requestId, reqContext, respCode)
    }
}
