/*
 * Registers as the IShareService implementation; init and unInit do nothing, and config() always
 * returns the ShareConfig object.
 */
package tv.athena.share.impl

import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisLifecycle
import tv.athena.share.api.IShareConfig
import tv.athena.share.api.IShareService

@ServiceRegister(serviceInterface = IShareService::class)
class ShareServiceImpl : AxisLifecycle, IShareService {
    override fun init() {
    }

    override fun unInit() {
    }

    override fun config(): IShareConfig {
        return ShareConfig
    }
}
