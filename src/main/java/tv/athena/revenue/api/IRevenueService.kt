package tv.athena.revenue.api

import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter

interface IRevenueService {
    /**
     * Sets the server names, the app id and the optional filter server in one call. The uid is
     * passed as 0.
     */
    fun initRevenue(config: RevenueConfig)

    /** Server and function names that the requests are sent to over the service channel. */
    fun initService(serverName: String, functionName: String, hdid: String)

    /**
     * Calling again for the same appId replaces its services.
     */
    fun initRevenue(appId: Int, uid: Long, usedChannel: Int, currencyType: Int, country: String, version: String, reporter: IReporter)

    fun addFilterService(serverName: String)

    /** Null until initRevenue ran for appId. */
    fun getRevenue(appId: Int): IRevenue?

    /** The revenue of the first app id that initRevenue ran for; null before that. */
    fun getMiddleRevenue(): IMiddleRevenue?

    /** Joins the broadcast group of a room, so its gift broadcasts reach the gift services. */
    fun subscribeBroadcast(groupType: Long, groupId: Long)

    fun unSubscribeBroadcast(groupType: Long, groupId: Long)
}
