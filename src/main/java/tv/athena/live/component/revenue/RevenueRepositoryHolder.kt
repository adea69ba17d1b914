/*
 * Keeps the one pay repository and the one gift repository built from a single RevenueConfig for
 * the whole process. init must be called before either getter, because reading an unset lateinit
 * field throws. Calling init again replaces both repositories.
 */
package tv.athena.live.component.revenue

import tv.athena.live.api.revenue.RevenueConfig
import tv.athena.live.component.pay.PayRepository
import tv.athena.live.component.revenue.gift.GiftRepository

object RevenueRepositoryHolder {

    private lateinit var mPayRepository: PayRepository
    private lateinit var mGiftRepository: GiftRepository
    private lateinit var revenueConfig: RevenueConfig


    fun init(revenueConfig: RevenueConfig) {
        this.revenueConfig = revenueConfig
        mGiftRepository = GiftRepository(revenueConfig)
        mPayRepository = PayRepository(revenueConfig)
    }

    fun getGiftRepository(): GiftRepository {
        return mGiftRepository
    }

    fun getPayRepository(): PayRepository {
        return mPayRepository
    }


}
