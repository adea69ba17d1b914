/*
 * Helpers that build a hashed cache file path and read platform dimensions by reflection.
 */
package com.duowan.momentmodule.util

import android.content.Context
import android.content.res.Resources
import tv.athena.util.StorageUtil
import tv.athena.util.hash.HashUtil
import java.io.File

object ResourceUtil {

    // 得到本地缓存的地方
    fun getCacheFile(context: Context, fileName: String?): File? {
        val parentFile = StorageUtil.getCacheDir(context)
        if (parentFile != null && parentFile.isDirectory && parentFile.exists() && fileName != null) {
            // Hashing the name turns any string into a file name; the file itself is not created
            // here.
            val cacheFileName = HashUtil.hash(fileName)
            return File(parentFile, cacheFileName)
        }
        return null
    }

    fun getStatusBarHeight(res: Resources): Int {
        return getDimensionByKey(res, "status_bar_height")
    }

    fun getDimensionByKey(res: Resources, key: String): Int {
        try {
            // Reads the resource id of the named field from the internal dimen class, then
            // converts it to pixels. Any reflection failure, or an id that is not positive, gives
            // 0.
            val cls = Class.forName("com.android.internal.R\$dimen")
            val dimen = cls.newInstance()
            val sbHeightResId = Integer.parseInt(cls.getField(key).get(dimen).toString())
            return if (sbHeightResId > 0) {
                res.getDimensionPixelSize(sbHeightResId)
            } else 0
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }
}
