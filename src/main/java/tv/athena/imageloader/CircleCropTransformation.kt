/*
 * Glide transformation that cuts a square whose side is the shorter source edge and masks it into
 * a circle; transform ignores the requested output size, and updateDiskCacheKey writes a fixed id.
 */
package tv.athena.imageloader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

internal class CircleCropTransformation: BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        return circleCrop(pool, toTransform)
    }

    /**
     * Writes this transformation's id, so the disk cache key tells circle crops apart.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("tv.athena.imageloader.CircleCropTransformation".toByteArray(Charsets.UTF_8))
    }

    /**
     * Crops a square from the bitmap (top part when tall, centered when wide) and masks it to a circle.
     */
    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null
        val width = source.width
        val height = source.height
        var size: Int = width
        var radius: Float = (width / 2).toFloat()
        var left: Float = 0f
        var top: Float = 0f
        var right: Float = width.toFloat()
        var bottom: Float = width.toFloat()
        // Example: 100 wide by 60 high gives size 60, left 20, right 80, radius 30; a 60 by 100
        // source keeps its top 60 rows.
        if (width <= height) { // 宽度小于高度
            size = width
            left = 0f // 左标为0
            top = 0f // 上标为0
            right = size.toFloat()
            bottom = size.toFloat()
            radius = (width / 2).toFloat()
        } else {
            size = height;
            left = ((width - height) / 2).toFloat() // 左标
            top = 0f// 上标为0
            right = width - left
            bottom = size.toFloat()
            radius = (height / 2).toFloat()
        }
        // A pooled size-by-size bitmap is reused when available, else a new one is allocated.
        var result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        val srcRect: Rect = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        // Both branches set bottom to size, so the destination is the whole result bitmap.
        val dstRect: Rect = Rect(
            0,
            0,
            bottom.toInt(),
            bottom.toInt()
        )
        val dstRectF = RectF(dstRect)
        val dstRoundRectF = dstRectF
        paint.isAntiAlias = true // 防止边缘锯齿
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = 0xff424242.toInt() // 随意
        // A round rect whose radius is half its side is a filled circle; it serves as the alpha
        // mask, and the colour itself never shows.
        canvas.drawRoundRect(dstRoundRectF, radius, radius, paint)
        // SRC_IN keeps the drawn source only where the mask is opaque, so pixels outside the
        // circle stay transparent.
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(source, srcRect, dstRect, paint)
        return result
    }
}
