package tv.athena.util.image

import android.graphics.Bitmap

/** Bitmap helpers. */
object YYImageUtils {
    /** The bitmap scaled by scale in each dimension (0.5 halves it). */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, scale: Float): Bitmap =
        Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
}
