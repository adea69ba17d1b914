package com.duowan.momentmodule.util.imageloader

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class RoundedCornerTransformation(private val radius: Int = 0) : BitmapTransformation() {

    /**
     * Nothing is written to the digest, so different radius values yield the same disk cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // 空实现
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
