/*
 * No-op request builder: every configuration method ignores its arguments and returns this same
 * instance, and the into and preload calls return without loading anything. ImageRequestManager
 * hands it out, and ImageloaderService uses that manager when the target activity is destroyed or
 * finishing, so a caller's fluent chain still compiles and runs but does no work.
 */
package tv.athena.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import java.io.File
import tv.athena.imageloader.api.IImageCallBack
import tv.athena.imageloader.api.IRequestBuilder
import tv.athena.imageloader.api.ImagePriority

internal class ImageRequestBuilder<T> : IRequestBuilder<T> {
    /**
     * Every load overload accepts null as well and ignores it.
     */
    override fun load(model: String?): IRequestBuilder<T> {
        return this
    }

    override fun load(model: String?, headers: Map<String, String>): IRequestBuilder<T> {
        return this
    }

    override fun load(model: Uri?): IRequestBuilder<T> {
        return this
    }

    override fun load(model: File?): IRequestBuilder<T> {
        return this
    }

    override fun load(model: Bitmap?): IRequestBuilder<T> {
        return this
    }

    override fun load(model: Drawable?): IRequestBuilder<T> {
        return this
    }

    override fun load(model: ByteArray?): IRequestBuilder<T> {
        return this
    }

    override fun load(model: Int?): IRequestBuilder<T> {
        return this
    }

    override fun toCircle(): IRequestBuilder<T> {
        return this
    }

    override fun toRound(radius: Float): IRequestBuilder<T> {
        return this
    }

    override fun priority(priority: ImagePriority): IRequestBuilder<T> {
        return this
    }

    override fun placeholder(placeholder: Drawable?): IRequestBuilder<T> {
        return this
    }

    override fun placeholder(resourceId: Int): IRequestBuilder<T> {
        return this
    }

    override fun thumbnail(sizeMultiplier: Float): IRequestBuilder<T> {
        return this
    }

    override fun error(errorDrawable: Drawable?): IRequestBuilder<T> {
        return this
    }

    override fun error(resId: Int): IRequestBuilder<T> {
        return this
    }

    override fun override(width: Int, height: Int): IRequestBuilder<T> {
        return this
    }

    /**
     * Leaves the view untouched, so whatever it shows, including any earlier image, stays.
     */
    override fun into(imageView: ImageView) {

    }

    /**
     * The callback is never called, so code waiting on it gets neither a result nor an error.
     */
    override fun into(callBack: IImageCallBack<T>) {

    }

    override fun preload(width: Int, height: Int) {

    }

    override fun preload() {

    }

    /**
     * The timeout, like the cache and format flags below, has no effect here.
     */
    override fun timeout(timeout: Int): IRequestBuilder<T> {
        return this
    }

    override fun skipMemoryCache(skip: Boolean): IRequestBuilder<T> {
        return this
    }

    override fun skipDiskCache(skipDiskCache: Boolean): IRequestBuilder<T> {
        return this
    }

    override fun dontAnimate(): IRequestBuilder<T> {
        return this
    }

    override fun format(format: Bitmap.Config): IRequestBuilder<T> {
        return this
    }

    /**
     * Takes any objects and checks none of them; they are dropped like every other option.
     */
    override fun transforms(vararg transform: Any): IRequestBuilder<T> {
        return this
    }

    override fun transform(transformation: Any): IRequestBuilder<T> {
        return this
    }
}
