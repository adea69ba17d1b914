package tv.athena.service.api

/** Settings of the service channel, taken up by apply(), which connects the channel. */
interface ISvcConfig {
    fun setAppId(appId: Long): ISvcConfig
    fun setAreaCode(areaCode: String): ISvcConfig
    fun setDefaultHeaders(headers: Map<String, String>): ISvcConfig
    fun setDefaultRouteArgs(routeArgs: Map<String, String>): ISvcConfig
    fun setSCode(sCode: Int): ISvcConfig
    /**
     * Header and route maps merge with earlier calls; they don't replace them.
     */
    fun apply()
}
