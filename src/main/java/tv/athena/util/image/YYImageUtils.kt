package tv.athena.util.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import java.io.FileOutputStream

/** Bitmap helpers. */
object YYImageUtils {
    /** The bitmap scaled by scale in each dimension (0.5 halves it). */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, scale: Float): Bitmap =
        Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)

    /** The image's size in pixels, read from its header only; empty when it is no image. */
    @JvmStatic
    fun getImageSize(path: String): Rect {
        val opt = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Only the header is read, and decodeFile returns null here. outWidth and outHeight stay
        // -1 when the file is no image, which the next line turns into 0.
        BitmapFactory.decodeFile(path, opt)
        return Rect(0, 0, opt.outWidth.coerceAtLeast(0), opt.outHeight.coerceAtLeast(0))
    }

    /** The clockwise rotation in degrees that the photo's EXIF orientation asks for. */
    @JvmStatic
    fun getExifRotation(path: String): Int = try {
        // Only pure turns count, so mirrored orientations give 0 and the image is left unturned.
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        // An unreadable file or missing EXIF gives 0, leaving the image as it is.
        0
    }

    /** Re-encodes the image in place in format at quality, turned upright first when rotate is set. */
    @JvmStatic
    fun compressImage(path: String, rotate: Boolean, format: Bitmap.CompressFormat, quality: Int): Boolean {
        // An undecodable file gives false before the file is opened for writing.
        var bitmap = BitmapFactory.decodeFile(path) ?: return false
        val degrees = if (rotate) getExifRotation(path) else 0
        if (degrees != 0) {
            // For 90 and 270 the sides swap, so 4000x3000 becomes 3000x4000. The filter smooths
            // the turn.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
        }
        return FileOutputStream(path).use { bitmap.compress(format, quality, it) }
    }
}
