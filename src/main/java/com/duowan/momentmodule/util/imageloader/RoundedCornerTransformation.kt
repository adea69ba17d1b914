package com.duowan.momentmodule.util.imageloader

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class RoundedCornerTransformation(private val radius: Int = 0) : BitmapTransformation() {

    /**
     * The class name and radius are written to the digest, so different radius values yield different disk cache keys.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // 写入类名和圆角半径
        messageDigest.update((RoundedCornerTransformation::class.java.name + radius).toByteArray(Charsets.UTF_8))
    }

    /**
     * Center-crop first so corners are rounded on the final output size; with radius 0 the result
     * is just the cropped bitmap.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.roundedCorners(pool
                , TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), radius)
    }
}
