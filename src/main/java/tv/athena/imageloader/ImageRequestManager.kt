/*
 * Request manager whose asBitmap, asDrawable and asFile each return a new no-op
 * ImageRequestBuilder typed for that result; ImageloaderService returns it instead of a
 * Glide-backed manager when the activity is destroyed or finishing.
 */
package tv.athena.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import java.io.File
import tv.athena.imageloader.api.IRequestBuilder
import tv.athena.imageloader.api.IRequestManager

internal class ImageRequestManager : IRequestManager {

    override fun asBitmap(): IRequestBuilder<Bitmap> {
        return newBitmapRequestBuilder()
    }

    override fun asDrawable(): IRequestBuilder<Drawable> {
        return newDrawableRequestBuilder()
    }

    override fun asFile(): IRequestBuilder<File> {
        return newFileRequestBuilder()
    }

    /**
     * Builders share no state, so each chain starts empty.
     */
    fun newBitmapRequestBuilder(): ImageRequestBuilder<Bitmap> {
        return ImageRequestBuilder();
    }

    fun newDrawableRequestBuilder(): ImageRequestBuilder<Drawable> {
        return ImageRequestBuilder();
    }

    fun newFileRequestBuilder(): ImageRequestBuilder<File> {
        return ImageRequestBuilder();
    }
}
