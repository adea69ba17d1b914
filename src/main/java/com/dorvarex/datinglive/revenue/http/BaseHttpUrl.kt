/*
 * Resolves the base URL of an HTTP endpoint definition. Implementers supply a key plus test and
 * production hosts. The baseUrl getter asks HostSelector on every read, so toggling the lab switch
 * changes later reads without recreating the object.
 */
package com.dorvarex.datinglive.revenue.http

import com.dorvarex.datinglive.framework.common.AppConfig2 as AppConfig
import com.dorvarex.datinglive.laboratory.ILaboratoryService
import tv.athena.core.axis.AxisCenter

interface BaseHttpUrl {

    val baseUrlKey: String
    val baseUrl: String get() = HostSelector.selectHost(this)
    val testHost: String
    val productHost: String

    /**
     * Uses the test host only in debuggable builds with the lab test environment switched on.
     */
    object HostSelector {
        @JvmStatic
        fun selectHost(url: BaseHttpUrl) =
            if (isTestEnvOpen(url)) url.testHost else url.productHost

        private fun isTestEnvOpen(url: BaseHttpUrl): Boolean {
            // Non-debuggable builds return before the lab service is looked up, and a missing
            // service also means the production host.
            if (!AppConfig.isDebuggable){
                return false
            }
            return AxisCenter.getService(ILaboratoryService::class.java)
                ?.isHttpTestEnvOpen(AppConfig.appContext) ?: false
        }
    }
}
