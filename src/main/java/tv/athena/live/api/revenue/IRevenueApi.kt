/*
 * Declares revenue setup from a RevenueConfig and nullable access to gift and pay APIs.
 */
package tv.athena.live.api.revenue

import tv.athena.live.api.revenue.gift.IGiftApi
import tv.athena.live.api.revenue.pay.IPayApi

interface IRevenueApi {

    fun initRevenue(config: RevenueConfig)

    fun getGiftApi(): IGiftApi?

    fun getPayApi(): IPayApi?
}
