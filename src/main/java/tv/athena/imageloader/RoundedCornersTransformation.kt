/*
 * Glide transformation that redraws the bitmap at its own size with corners rounded by radius, in
 * pixels and 4 by default; transform ignores the requested output size, and the cache key carries
 * the radius.
 */
package tv.athena.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

internal class RoundedCornersTransformation(
    private var radius: Float = 4f
) : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        return roundCorners(pool, toTransform)
    }

    /**
     * Writes the class name and radius, so each radius has its own disk cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("tv.athena.imageloader.RoundedCornersTransformation:$radius".toByteArray(Charsets.UTF_8))
    }

    /**
     * Draws the bitmap with rounded corners of [radius].
     */
    private fun roundCorners(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null;
        // ARGB_8888 keeps an alpha channel, so the cut-off corners can be transparent.
        var result =pool.get(source.width, source.height, Bitmap.Config.ARGB_8888);
        if(result == null){
            result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888);
        }

        val canvas = Canvas(result);
        val paint = Paint();
        // The shader paints each source pixel at its own position, so the round rect below fills
        // with the image.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.isAntiAlias = true;
        // Same radius on both axes: with radius 4 on 100 by 50, each corner loses a quarter circle
        // of 4 pixels.
        canvas.drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint);
        return result;
    }

}
