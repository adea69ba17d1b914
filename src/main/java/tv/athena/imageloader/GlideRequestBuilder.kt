/*
 * Wraps a Glide RequestBuilder behind IRequestBuilder, and each chained call returns the same
 * builder. Source and thumbnail calls go straight to the wrapped RequestBuilder. Placeholder,
 * error, priority, cache, size, format, timeout, animation and transform settings collect in a
 * separate RequestOptions instead. Those options are merged into the request only when a terminal
 * call runs: either preload, into an ImageView, or into a callback. So option calls may come
 * before or after load, but must come before the terminal call to take effect. The interface
 * overrides near the end forward to the named set, load and apply methods.
 */
package tv.athena.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import java.io.File
import tv.athena.imageloader.api.IImageCallBack
import tv.athena.imageloader.api.IRequestBuilder
import tv.athena.imageloader.api.ImagePriority
import tv.athena.klog.api.KLog

class GlideRequestBuilder<T : Any?>(private var requestBuilder: RequestBuilder<T>) : IRequestBuilder<T> {

    /**
     * Each setter stores the options it gets back in this field. The terminal calls then apply the
     * accumulated value to requestBuilder.
     */
    private var requestOptions: RequestOptions = RequestOptions()

    fun loadBytes(bytes: ByteArray?): GlideRequestBuilder<T> {
        // The builder returned by load is kept, so later thumbnail calls and the terminal apply
        // act on the request that carries this source.
        requestBuilder = requestBuilder.load(bytes)
        return this
    }

    fun loadFile(file: File?): GlideRequestBuilder<T> {
        requestBuilder = requestBuilder.load(file)
        return this
    }

    fun loadResourceId(resourceId: Int?): GlideRequestBuilder<T> {
        requestBuilder = requestBuilder.load(resourceId)
        return this
    }

    fun loadString(string: String?): GlideRequestBuilder<T> {
        requestBuilder = requestBuilder.load(string)
        return this
    }

    fun loadWithHeaders(url: String?, header: Map<String, String>): GlideRequestBuilder<T> {
        val builder = LazyHeaders.Builder()
        // Every map entry becomes one header. For example, a map with a single Referer entry gives
        // a URL that carries just that header.
        header.keys.forEach {
            builder.addHeader(it, header.getValue(it))
        }
        // A null url is turned into an empty string before it is wrapped in GlideUrl together with
        // the built headers.
        val default = GlideUrl(url ?: "", builder.build())
        requestBuilder = requestBuilder.load(default)
        return this
    }

    fun loadUri(uri: Uri?): GlideRequestBuilder<T> {
        requestBuilder = requestBuilder.load(uri)
        return this
    }

    fun loadBitmap(bitmap: Bitmap?): GlideRequestBuilder<T> {
        requestBuilder = requestBuilder.load(bitmap)
        return this
    }

    fun loadDrawable(drawable: Drawable?): GlideRequestBuilder<T> {
        requestBuilder = requestBuilder.load(drawable)
        return this
    }

    fun applyThumbnail(sizeMultiplier: Float): GlideRequestBuilder<T> {
        // The thumbnail goes on the request builder itself rather than requestOptions, so it is in
        // place before the options are applied. For example, 0.5 requests a half-size thumbnail.
        requestBuilder = requestBuilder.thumbnail(sizeMultiplier)
        return this
    }

    override fun preload() {
        // Merges the collected options just before preloading. Options set after this call do not
        // reach this preload.
        requestBuilder.apply(requestOptions).preload()
    }

    override fun preload(width: Int, height: Int) {
        // Same as preload(), but at the given width and height in pixels.
        requestBuilder.apply(requestOptions).preload(width, height)
    }

    fun setPriority(priority: ImagePriority): GlideRequestBuilder<T> {
        // Each ImagePriority maps to the Glide Priority of the same name. The when has no else
        // branch, so every enum value needs a branch here for the code to compile.
        requestOptions = when (priority) {
            ImagePriority.LOW -> requestOptions.priority(Priority.LOW)
            ImagePriority.NORMAL -> requestOptions.priority(Priority.NORMAL)
            ImagePriority.HIGH -> requestOptions.priority(Priority.HIGH)
            ImagePriority.IMMEDIATE -> requestOptions.priority(Priority.IMMEDIATE)
        }
        return this
    }

    fun setPlaceholder(drawable: Drawable?): GlideRequestBuilder<T> {
        requestOptions = requestOptions.placeholder(drawable)
        return this
    }

    fun setPlaceholderResource(drawableRes: Int): GlideRequestBuilder<T> {
        requestOptions = requestOptions.placeholder(drawableRes)
        return this
    }

    fun setErrorDrawable(drawable: Drawable?): GlideRequestBuilder<T> {
        requestOptions = requestOptions.error(drawable)
        return this
    }

    fun setErrorResource(drawableRes: Int): GlideRequestBuilder<T> {
        requestOptions = requestOptions.error(drawableRes)
        return this
    }

    fun setOverrideSize(width: Int, height: Int): GlideRequestBuilder<T> {
        requestOptions = requestOptions.override(width, height)
        return this
    }

    fun setTimeout(timeout: Int): GlideRequestBuilder<T> {
        requestOptions = requestOptions.timeout(timeout)
        return this
    }

    fun setSkipMemoryCache(skip: Boolean): GlideRequestBuilder<T> {
        requestOptions = requestOptions.skipMemoryCache(skip)
        return this
    }

    fun setSkipDiskCache(skip: Boolean): GlideRequestBuilder<T> {
        // Only true has an effect: it sets DiskCacheStrategy.NONE. Passing false leaves whatever
        // strategy requestOptions already holds, including a NONE set earlier.
        if (skip)
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
        return this
    }

    /**
     * This turns off the load animation. It keeps the transformations set so far, such as
     * toCircle or toRound, and transforms added after it still apply.
     */
    override fun dontAnimate(): IRequestBuilder<T> {
        requestOptions = requestOptions.dontAnimate()
        return this
    }

    fun applyCircleTransform(): GlideRequestBuilder<T> {
        requestOptions = requestOptions.transform(CircleCropTransformation())
        return this
    }

    fun applyRoundTransform(radius: Float): GlideRequestBuilder<T> {
        requestOptions = requestOptions.transform(RoundedCornersTransformation(radius))
        return this
    }

    fun setFormat(format: Bitmap.Config): GlideRequestBuilder<T> {
        // RGB_565 and ARGB_8888 map to the matching preferred decode formats. Any other config,
        // such as ALPHA_8, falls back to DecodeFormat.DEFAULT.
        requestOptions = when (format) {
            Bitmap.Config.RGB_565 -> requestOptions.format(DecodeFormat.PREFER_RGB_565)
            Bitmap.Config.ARGB_8888 -> requestOptions.format(DecodeFormat.PREFER_ARGB_8888)
            else -> requestOptions.format(DecodeFormat.DEFAULT)
        }
        return this
    }

    /**
     * Builds one MultiTransformation from the arguments in the order given. For example, (a, "x",
     * b), where a and b are transformations, yields a then b. It is applied through transforms,
     * whereas applyTransform uses transform.
     */
    fun applyTransforms(vararg transform: Any): GlideRequestBuilder<T> {
        try {
            val transformationList = ArrayList<Transformation<Bitmap>?>()
            // entries that are not transformations are skipped
            transform.forEach {
                // The cast only checks that the object is a Transformation, because the Bitmap
                // type argument is erased at run time.
                val temp = it as? Transformation<Bitmap>
                temp?.apply {
                    transformationList.add(temp)
                }
            }
            requestOptions = requestOptions.transforms(MultiTransformation<Bitmap>(transformationList))
        } catch (e: Exception) {
            KLog.e("Imageloader", "transforms error", e)
        }

        return this
    }

    fun applyTransform(transformation: Any): GlideRequestBuilder<T> {
        (transformation as? Transformation<Bitmap>)?.also {
            requestOptions = requestOptions.transform(it)
        }
        return this
    }

    /**
     * This and the overrides below forward to the named methods above and return this builder
     * typed as IRequestBuilder.
     */
    override fun placeholder(drawable: Drawable?): IRequestBuilder<T> {
        return setPlaceholder(drawable)
    }

    override fun placeholder(drawableRes: Int): IRequestBuilder<T> {
        return setPlaceholderResource(drawableRes)
    }

    override fun error(drawable: Drawable?): IRequestBuilder<T> {
        return setErrorDrawable(drawable)
    }

    override fun error(drawableRes: Int): IRequestBuilder<T> {
        return setErrorResource(drawableRes)
    }

    override fun load(bitmap: Bitmap?): IRequestBuilder<T> {
        return loadBitmap(bitmap)
    }

    override fun load(string: String?): IRequestBuilder<T> {
        return loadString(string)
    }

    override fun load(file: File?): IRequestBuilder<T> {
        return loadFile(file)
    }

    override fun load(bytes: ByteArray?): IRequestBuilder<T> {
        return loadBytes(bytes)
    }

    override fun load(uri: Uri?): IRequestBuilder<T> {
        return loadUri(uri)
    }

    override fun load(resourceId: Int?): IRequestBuilder<T> {
        return loadResourceId(resourceId)
    }

    override fun load(string: String?, header: Map<String, String>): IRequestBuilder<T> {
        return loadWithHeaders(string, header)
    }

    override fun load(drawable: Drawable?): IRequestBuilder<T> {
        return loadDrawable(drawable)
    }

    override fun priority(priority: ImagePriority): IRequestBuilder<T> {
        return setPriority(priority)
    }

    override fun skipMemoryCache(skip: Boolean): IRequestBuilder<T> {
        return setSkipMemoryCache(skip)
    }

    override fun skipDiskCache(skip: Boolean): IRequestBuilder<T> {
        return setSkipDiskCache(skip)
    }

    override fun override(width: Int, height: Int): IRequestBuilder<T> {
        return setOverrideSize(width, height)
    }

    override fun timeout(timeout: Int): IRequestBuilder<T> {
        return setTimeout(timeout)
    }

    override fun toCircle(): IRequestBuilder<T> {
        return applyCircleTransform()
    }

    override fun toRound(radius: Float): IRequestBuilder<T> {
        return applyRoundTransform(radius)
    }

    override fun format(format: Bitmap.Config): IRequestBuilder<T> {
        return setFormat(format)
    }

    override fun thumbnail(sizeMultiplier: Float): IRequestBuilder<T> {
        return applyThumbnail(sizeMultiplier)
    }

    override fun transforms(vararg transform: Any): IRequestBuilder<T> {
        return applyTransforms(*transform)
    }

    override fun transform(transform: Any): IRequestBuilder<T> {
        return applyTransform(transform)
    }

    override fun into(imageView: ImageView) {
        // Terminal call: merges requestOptions into the request and starts loading into the view.
        requestBuilder.apply(requestOptions).into(imageView)
    }

    override fun into(iImageCallBack: IImageCallBack<T>) {
        // Wraps the callback in a CallbackTarget so that success and failure reach IImageCallBack
        // instead of a view.
        requestBuilder.apply(requestOptions).into(CallbackTarget(iImageCallBack))
    }
}
