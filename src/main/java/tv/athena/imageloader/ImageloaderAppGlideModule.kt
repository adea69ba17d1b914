/*
 * Glide app module that sets Glide-wide defaults when Glide first initializes, reading them from
 * the registered ImageloaderService config. If config has not been called by then, or the service
 * is another implementation, the timeout, cache-skip and memory-size fallbacks apply. It also
 * declares a downsample strategy that halves every image.
 */
package tv.athena.imageloader

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService

@GlideModule
class ImageloaderAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Glide stores its request on views under this id instead of the view's plain tag.
        ViewTarget.setTagId(R.id.glide_tag)
        val service = AxisCenter.getService(IImageloaderService::class.java) as? ImageloaderService
        val requestOptions = RequestOptions()
        // Timeout is in milliseconds, so the fallback is ten seconds.
        requestOptions.timeout(service?.getCurrentConfig()?.getTimeout() ?: 10_000)
        requestOptions.skipMemoryCache(service?.getCurrentConfig()?.isSkipMemoryCache() ?: false)
        val calculator = MemorySizeCalculator.Builder(context).build()
        // Without a configured size, use twice Glide's computed memory cache size
        var memoryCacheSizeBytes: Long = service?.getCurrentConfig()?.getMemoryCacheSize()
            ?: (calculator.memoryCacheSize * 2).toLong()
        // Example: a computed 32 MB becomes a 64 MB LRU cache.
        builder.setMemoryCache(LruResourceCache(memoryCacheSizeBytes.toLong()))
        builder.setIsActiveResourceRetentionAllowed(false)
        builder.setDefaultRequestOptions(requestOptions)
    }

    /**
     * Returning false stops Glide from scanning the manifest for older GlideModule entries.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    class QualityDownsampleStrategy : DownsampleStrategy() {
        companion object {
            private val DEFAULT_STRATEGY = QualityDownsampleStrategy()
        }

        override fun getSampleSizeRounding(
            sourceWidth: Int,
            sourceHeight: Int,
            requestedWidth: Int,
            requestedHeight: Int
        ): SampleSizeRounding {
            return SampleSizeRounding.QUALITY
        }

        /**
         * A fixed 0.5 ignores the requested size: a 1000 by 800 source decodes to 500 by 400.
         */
        override fun getScaleFactor(
            sourceWidth: Int,
            sourceHeight: Int,
            requestedWidth: Int,
            requestedHeight: Int
        ): Float {
            return 0.5f
        }
    }
}
