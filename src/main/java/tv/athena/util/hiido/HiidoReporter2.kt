package tv.athena.util.hiido

/**
 * Reports return codes and counts of framework calls to the statistics service that the hiido
 * service hands in with setHiidoApi; until then reports are dropped.
 */
object HiidoReporter2 {
    /** The statistics service's side of the reports. */
    interface HiidoApi {
        fun reportReturnCode(scode: Int, uri: String, timeConsumption: Long, code: String)

        fun reportCount(scode: Int, uri: String, countName: String, count: Long, times: Int)

        fun reportStatisticContentTemporary(act: String, intFields: Map<String, Int>, longFields: Map<String, Long>,
                                            stringFields: Map<String, String>)
    }

    /**
     * Volatile, so a service set on one thread is seen by reports made on others.
     */
    @Volatile
    private var api: HiidoApi? = null

    /**
     * Passing null stops reporting, and later reports are dropped until a service is set again.
     */
    @JvmStatic
    fun setHiidoApi(hiidoApi: HiidoApi?) {
        api = hiidoApi
    }

    /** How a call to uri ended (code, e.g. an HTTP status) and how long it took in ms. */
    @JvmStatic
    fun reportReturnCode(scode: Int, uri: String, timeConsumption: Long, code: String) {
        // The field is read once per report, so a concurrent setHiidoApi(null) cannot fail this
        // call.
        api?.reportReturnCode(scode, uri, timeConsumption, code)
    }

    /** That countName happened count times (summed over times reports) for uri. */
    @JvmStatic
    @JvmOverloads
    fun reportCount(scode: Int, uri: String, countName: String, count: Long, times: Int = 1) {
        // Through JvmOverloads, Java callers also get times as 1.
        api?.reportCount(scode, uri, countName, count, times)
    }

    /** An event act with its int, long and string fields, as one statistic content. */
    @JvmStatic
    fun reportStatisticContentTemporary(act: String, intFields: Map<String, Int>, longFields: Map<String, Long>,
                                        stringFields: Map<String, String>) {
        api?.reportStatisticContentTemporary(act, intFields, longFields, stringFields)
    }
}
