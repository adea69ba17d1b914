package tv.athena.share.impl

import tv.athena.share.api.IShareConfig

object ShareConfig : IShareConfig {
    /**
     * Registers the share manager as the share entry point.
     */
    override fun apply(): Boolean {
        ShareManager.register()
        return true
    }

}
