package tv.athena.imageloader.api

/** Defaults for every image request: timeout in ms, memory cache use and size (null: twice Glide's own). */
class ImageloaderConfig(
    private val timeout: Int = 10_000,
    private val skipMemoryCache: Boolean = false,
    private val memoryCacheSize: Long? = null
) {
    /**
     * The default is 10_000 ms, that is 10 seconds.
     */
    fun getTimeout(): Int = timeout

    fun isSkipMemoryCache(): Boolean = skipMemoryCache

    /**
     * Null is kept as null; no size is filled in here.
     */
    fun getMemoryCacheSize(): Long? = memoryCacheSize
}
