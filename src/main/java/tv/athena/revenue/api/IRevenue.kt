package tv.athena.revenue.api

import com.yy.mobile.framework.revenuesdk.gift.IGiftService
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayService

/** The services of one app id. */
interface IRevenue {
    fun getGiftService(): IGiftService

    fun getAppPayService(): IAppPayService
}
