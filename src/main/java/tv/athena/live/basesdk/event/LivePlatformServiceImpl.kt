package tv.athena.live.basesdk.event

import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatformConfig

/**
 * Starts the media engine and the channel SDK through PlatformConfigManager, and keeps the config.
 */
class LivePlatformServiceImpl : ILivePlatformService {
    private var config: LivePlatformConfig? = null

    override fun init(config: LivePlatformConfig) {
        // Kept before starting, so getLivePlatformConfig returns it even if init throws.
        this.config = config
        PlatformConfigManager.getInstance().init(config)
    }

    /**
     * Null until init.
     */
    override fun getLivePlatformConfig(): LivePlatformConfig? = config
}
