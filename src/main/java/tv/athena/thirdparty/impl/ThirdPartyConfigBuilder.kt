/*
 * Fluent configuration object. initProducts adds to the list on each call, setSCode forwards
 * straight to the manager, and apply hands the gathered list to ThirdPartyManager.init and always
 * returns true.
 */
package tv.athena.thirdparty.impl

import tv.athena.thirdparty.api.IThirdPartyConfig
import tv.athena.thirdparty.api.ThirdPartyProduct

object ThirdPartyConfigBuilder : IThirdPartyConfig {

    private val products = mutableListOf<ThirdPartyProduct>()

    override fun initProducts(products: MutableList<ThirdPartyProduct>): IThirdPartyConfig {
        this.products.addAll(products)
        return this
    }

    override fun setSCode(sCode: Int): IThirdPartyConfig {
        ThirdPartyManager.setReportId(sCode)
        return this
    }

    override fun apply(): Boolean {
        ThirdPartyManager.init(products)
        return true
    }

}
