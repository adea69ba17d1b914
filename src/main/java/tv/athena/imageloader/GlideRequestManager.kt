/*
 * Wraps a Glide RequestManager. Each as* call creates a fresh GlideRequestBuilder over Glide's
 * typed builder for bitmaps, drawables or files. Because of this, each request starts with empty
 * options of its own.
 */
package tv.athena.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestManager
import java.io.File
import tv.athena.imageloader.api.IRequestBuilder
import tv.athena.imageloader.api.IRequestManager

class GlideRequestManager(private val requestManager: RequestManager) : IRequestManager {

    override fun asBitmap(): IRequestBuilder<Bitmap> {
        return GlideRequestBuilder(requestManager.asBitmap())
    }

    override fun asDrawable(): IRequestBuilder<Drawable> {
        return GlideRequestBuilder(requestManager.asDrawable())
    }

    override fun asFile(): IRequestBuilder<File> {
        return GlideRequestBuilder(requestManager.asFile())
    }
}
