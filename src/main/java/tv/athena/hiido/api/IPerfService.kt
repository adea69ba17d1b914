package tv.athena.hiido.api

/** Times HTTP and yyp requests between their start and end for the QoS reports. */
interface IPerfService {
    fun init()

    /**
     * Returns an id that must be passed to httpEnd; yyp timings are matched by reqContext instead.
     */
    fun httpStart(scode: Int, uri: String): Int

    fun httpEnd(scode: Int, id: Int, respCode: String)

    fun yypStart(scode: Int, uri: String, reqContext: String)

    fun yypEnd(scode: Int, reqContext: String, respCode: String)
}
