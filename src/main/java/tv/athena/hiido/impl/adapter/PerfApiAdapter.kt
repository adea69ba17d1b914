/*
 * Forwards IPerfApi's yyp start and end calls to IPerfService unchanged, with requestId passed
 * where the service takes scode.
 */
package tv.athena.hiido.impl.adapter

import tv.athena.hiido.api.IPerfService
import tv.athena.util.perf.IPerfApi

/** Hands PerfTracer's traced requests to the perf service. */
class PerfApiAdapter(private val service: IPerfService) : IPerfApi {
    override fun yypStart(requestId: Int, uri: String, reqContext: String) = service.yypStart(requestId, uri, reqContext)

    override fun yypEnd(requestId: Int, reqContext: String, respCode: String) = service.yypEnd(requestId, reqContext, respCode)
}
