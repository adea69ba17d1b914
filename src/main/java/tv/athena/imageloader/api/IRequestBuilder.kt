/*
 * Describes an image request built by chained calls. One of the load forms sets the source, and
 * the option and transform calls adjust how the image is fetched and shown. Each of these returns
 * an IRequestBuilder for further chaining. into ends the chain by sending the result to an
 * ImageView or an IImageCallBack, while preload fetches the image without a target.
 */
package tv.athena.imageloader.api

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import java.io.File

/** One image request: its source, options and transforms, then its target. */
interface IRequestBuilder<T> {
    fun load(model: String?): IRequestBuilder<T>
    fun load(model: String?, headers: Map<String, String>): IRequestBuilder<T>
    fun load(model: Uri?): IRequestBuilder<T>
    fun load(model: File?): IRequestBuilder<T>
    fun load(model: Bitmap?): IRequestBuilder<T>
    fun load(model: Drawable?): IRequestBuilder<T>
    fun load(model: ByteArray?): IRequestBuilder<T>
    fun load(model: Int?): IRequestBuilder<T>
    fun toCircle(): IRequestBuilder<T>
    fun toRound(radius: Float): IRequestBuilder<T>
    fun priority(priority: ImagePriority): IRequestBuilder<T>
    fun placeholder(placeholder: Drawable?): IRequestBuilder<T>
    fun placeholder(resourceId: Int): IRequestBuilder<T>
    fun thumbnail(sizeMultiplier: Float): IRequestBuilder<T>
    fun error(errorDrawable: Drawable?): IRequestBuilder<T>
    fun error(resId: Int): IRequestBuilder<T>
    fun override(width: Int, height: Int): IRequestBuilder<T>
    fun timeout(timeout: Int): IRequestBuilder<T>
    fun skipMemoryCache(skip: Boolean): IRequestBuilder<T>
    fun skipDiskCache(skipDiskCache: Boolean): IRequestBuilder<T>
    fun dontAnimate(): IRequestBuilder<T>
    fun format(format: Bitmap.Config): IRequestBuilder<T>
    /**
     * transforms takes several transformations in one call and transform takes one. Both accept
     * Any, so the compiler does not check what is passed.
     */
    fun transforms(vararg transform: Any): IRequestBuilder<T>
    fun transform(transformation: Any): IRequestBuilder<T>
    fun into(imageView: ImageView)
    fun into(callBack: IImageCallBack<T>)
    fun preload(width: Int, height: Int)
    fun preload()
}
