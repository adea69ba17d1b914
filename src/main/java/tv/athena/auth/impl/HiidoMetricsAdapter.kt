/*
 * Relays loginlite's Hiido statistics calls to HiidoReporter2. For counts and return codes, each
 * report is repeated under extraScode when that value is above zero.
 */
package tv.athena.auth.impl

import com.yy.platform.loginlite.ILoginliteListener

import tv.athena.util.hiido.HiidoReporter2

/**
 * loginlite 的统计上报回调
 *
 * @extraScode 额外需要同时上报的 scode
 */
class HiidoMetricsAdapter(private val extraScode: Int) : ILoginliteListener.ILoginliteHiidoMetricsStatisApi {
    override fun reportCount(scode: Int, uri: String, countName: String, count: Long) {
        HiidoReporter2.reportCount(scode, uri, countName, count)
        // A zero or negative extraScode turns the second report off; for example, init passing
        // hiidoAppId 0 gives single reports only.
        if (extraScode > 0) {
            HiidoReporter2.reportCount(extraScode, uri, countName, count)
        }
    }

    override fun reportCount(scode: Int, uri: String, countName: String, count: Long, times: Int) {
        HiidoReporter2.reportCount(scode, uri, countName, count, times)
        if (extraScode > 0) {
            HiidoReporter2.reportCount(extraScode, uri, countName, count, times)
        }
    }

    override fun reportReturnCode(scode: Int, uri: String, timeConsumption: Long, code: String) {
        HiidoReporter2.reportReturnCode(scode, uri, timeConsumption, code)
        if (extraScode > 0) {
            HiidoReporter2.reportReturnCode(extraScode, uri, timeConsumption, code)
        }
    }

    override fun reportStatisticContentTemporary(act: String?, intFields: MutableMap<String, Int>?, longFields: MutableMap<String, Long>?, stringFields: MutableMap<String, String>?) {
        // Copying into a fresh map and substituting empty defaults lets null field maps from
        // loginlite be passed on, and a null act becomes an empty string.
        val intFieldsMap: MutableMap<String, Int> = mutableMapOf()
        intFields?.let { fields ->
            for ((key, value) in fields) {
                intFieldsMap[key] = value
            }
        }
        HiidoReporter2.reportStatisticContentTemporary(act
                ?: "", intFieldsMap, longFields
                ?: mapOf(), stringFields ?: mapOf())
        if (extraScode > 0) {
            HiidoReporter2.reportStatisticContentTemporary(act
                    ?: "", intFieldsMap, longFields
                    ?: mapOf(), stringFields ?: mapOf())
        }
    }
}
