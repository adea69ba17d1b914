package tv.athena.util.perf

/** The performance reporter that PerfTracer hands the start and end of each traced request to. */
interface IPerfApi {
    /**
     * requestId pairs a yypStart with its yypEnd, and reqContext is passed to both.
     */
    fun yypStart(requestId: Int, uri: String, reqContext: String)

    fun yypEnd(requestId: Int, reqContext: String, respCode: String)
}
