package tv.athena.share.impl

import tv.athena.share.api.IShareConfig

object ShareConfig : IShareConfig {
    /**
     * Always returns false after unregistering the share manager.
     */
    override fun apply(): Boolean {
        ShareManager.unregister()
        return false
    }

}
