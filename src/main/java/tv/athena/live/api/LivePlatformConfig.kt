package tv.athena.live.api

/**
 * What the app gives the live platform at its start: its id, the channel and media configs, the
 * broadcast group type of its channel and its log and image delegates.
 */
class LivePlatformConfig {
    /**
     * Strings default to empty and objects to null; no setter checks its value.
     */
    private var compAppId = ""
    private var channelConfig: ChannelSDKConfig? = null
    private var mediaConfig: MediaSDKConfig? = null
    private var channelBroadcastGroupType = ""
    private var logDelegate: ILogDelegate? = null
    private var imageLoaderDelegate: IImageLoaderDelegate? = null

    /**
     * Setters return this, so a config can be built in one chain.
     */
    fun setCompAppId(id: String) = apply { compAppId = id }
    fun getCompAppId() = compAppId
    fun setChannelConfig(config: ChannelSDKConfig?) = apply { channelConfig = config }
    fun getChannelConfig() = channelConfig
    fun setMediaConfig(config: MediaSDKConfig?) = apply { mediaConfig = config }
    fun getMediaConfig() = mediaConfig
    fun setChannelBroadcastGroupType(type: String) = apply { channelBroadcastGroupType = type }
    fun getChannelBroadcastGroupType() = channelBroadcastGroupType
    fun setLogDelegate(delegate: ILogDelegate?) = apply { logDelegate = delegate }
    fun getLogDelegate() = logDelegate
    fun setImageLoaderDelegate(delegate: IImageLoaderDelegate?) = apply { imageLoaderDelegate = delegate }
    fun getImageLoaderDelegate() = imageLoaderDelegate
}
