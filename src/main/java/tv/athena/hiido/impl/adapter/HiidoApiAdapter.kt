/*
 * Adapts HiidoReporter2's reporting calls onto IHiidoService. Return codes and counts pass
 * straight through, while temporary content reports are rebuilt as a StatisContent first.
 */
package tv.athena.hiido.impl.adapter

import com.yy.hiidostatis.api.StatisContent
import tv.athena.hiido.api.IHiidoService
import tv.athena.util.hiido.HiidoReporter2

/** Hands the framework's HiidoReporter2 reports to the statistics service. */
class HiidoApiAdapter(private val service: IHiidoService) : HiidoReporter2.HiidoApi {
    override fun reportReturnCode(scode: Int, uri: String, timeConsumption: Long, code: String) =
        service.reportReturnCode(scode, uri, timeConsumption, code)

    /**
     * countName, count and times pass unchanged to the five-argument reportMatrixCount.
     */
    override fun reportCount(scode: Int, uri: String, countName: String, count: Long, times: Int) =
        service.reportMatrixCount(scode, uri, countName, count, times)

    override fun reportStatisticContentTemporary(act: String, intFields: Map<String, Int>, longFields: Map<String, Long>,
                                                 stringFields: Map<String, String>) {
        // Fields are put in int, long and string order before the single report goes out, and
        // empty maps add nothing.
        val content = StatisContent()
        intFields.forEach { (k, v) -> content.put(k, v) }
        longFields.forEach { (k, v) -> content.put(k, v) }
        stringFields.forEach { (k, v) -> content.put(k, v) }
        service.reportStatisticContent(act, content)
    }
}
