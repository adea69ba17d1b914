package tv.athena.live.api

/**
 * The live platform as the app starts it: init with the app's config, which stays readable after.
 */
interface ILivePlatformService {
    fun init(config: LivePlatformConfig)

    /**
     * Nullable, so callers must handle a missing config.
     */
    fun getLivePlatformConfig(): LivePlatformConfig?
}
