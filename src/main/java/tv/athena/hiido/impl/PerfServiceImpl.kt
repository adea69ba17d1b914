/*
 * Implements IPerfService as a thin pass-through to the QosReporter singleton, with no error
 * handling of its own. init installs into PerfTracer a PerfApiAdapter built around this instance.
 * httpStart returns the Int from QosReporter, httpEnd takes an id, and the yyp pair share a
 * reqContext string.
 */
package tv.athena.hiido.impl

import com.yy.mobile.perf.qos.QosReporter

import tv.athena.annotation.ServiceRegister
import tv.athena.hiido.api.IPerfService
import tv.athena.hiido.impl.adapter.PerfApiAdapter
import tv.athena.util.perf.PerfTracer

@ServiceRegister(serviceInterface = IPerfService::class)
class PerfServiceImpl : IPerfService {

    override fun init() {
        PerfTracer.setPerfApi(PerfApiAdapter(this))
    }

    override fun httpStart(scode: Int, uri: String): Int {
        return QosReporter.instance().httpStart(scode, uri)
    }

    override fun httpEnd(scode: Int, id: Int, respCode: String) {
        QosReporter.instance().httpEnd(scode, id, respCode)
    }

    override fun yypStart(scode: Int, uri: String, reqContext: String) {
        QosReporter.instance().yypStart(scode, uri, reqContext)
    }

    override fun yypEnd(scode: Int, reqContext: String, respCode: String) {
        QosReporter.instance().yypEnd(scode, reqContext, respCode)
    }

}
