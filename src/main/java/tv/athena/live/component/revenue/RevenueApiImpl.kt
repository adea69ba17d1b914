/*
 * Sets up the revenue stack and hands out the gift and pay APIs. initRevenue must run before
 * either API is used. It first builds the repositories, then configures the IRevenueService found
 * through AxisCenter, and last registers each filter service name from the config.
 */
package tv.athena.live.component.revenue

import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.revenue.IRevenueApi
import tv.athena.live.api.revenue.RevenueConfig
import tv.athena.live.api.revenue.gift.IGiftApi
import tv.athena.live.api.revenue.pay.IPayApi
import tv.athena.live.component.pay.PayApiImpl
import tv.athena.live.component.revenue.gift.GiftApiImpl
import tv.athena.revenue.api.IRevenueService

@ServiceRegister(serviceInterface = IRevenueApi::class)
class RevenueApiImpl : IRevenueApi {
    override fun initRevenue(config: RevenueConfig) {
        RevenueRepositoryHolder.init(config)
        // init service
        AxisCenter.getService(IRevenueService::class.java)?.apply {
            initService(config.serverName, config.functionName, config.hdid)
        }
        // init revenue
        AxisCenter.getService(IRevenueService::class.java)?.apply {
            initRevenue(
                config.appId,
                0L,
                config.useChannel,
                config.currencyType, config.country, config.version, config.reporter
            )
        }
        // addFilterService
        config.filterServerName?.forEach {
            AxisCenter.getService(IRevenueService::class.java)?.addFilterService(it)
        }
    }

    override fun getGiftApi(): IGiftApi? {
        // A new instance on each call is harmless, because GiftApiImpl has no fields and reads the
        // shared repository.
        return GiftApiImpl()
    }

    override fun getPayApi(): IPayApi? {
        return PayApiImpl()
    }

}
