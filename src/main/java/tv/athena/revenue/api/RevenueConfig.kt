package tv.athena.revenue.api

import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter

/** What the app hands to IRevenueService.initRevenue. */
class RevenueConfig(val appId: Int, val useChannel: Int, val hdid: String, val currencyType: Int,
                    val version: String, val country: String, val serverName: String,
                    val functionName: String, val filterServerName: String?, val statisticReporter: IReporter)
