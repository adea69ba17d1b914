/*
 * Service registered under IThirdPartyService whose lifecycle hooks do nothing. config always
 * returns the single ThirdPartyConfigBuilder, so every caller's configuration collects in one
 * place.
 */
package tv.athena.thirdparty.impl

import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisLifecycle
import tv.athena.thirdparty.api.IThirdPartyConfig
import tv.athena.thirdparty.api.IThirdPartyService

@ServiceRegister(serviceInterface = IThirdPartyService::class)
class ThirdPartyService : AxisLifecycle, IThirdPartyService {

    override fun init() {
    }

    override fun unInit() {
    }

    override fun config(): IThirdPartyConfig = ThirdPartyConfigBuilder

}
