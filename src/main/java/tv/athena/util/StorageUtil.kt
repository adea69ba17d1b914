package tv.athena.util

import android.content.Context
import java.io.File

/** The app's folders: its root for logs and data, its cache and its files. */
object StorageUtil {
    /** The app's folder on external storage when there is one, else its internal files folder. */
    @JvmStatic
    fun getRootDir(context: Context): File = context.getExternalFilesDir(null)?.parentFile ?: context.filesDir

    /**
     * Falls back to the internal cache when external storage is unavailable.
     */
    @JvmStatic
    fun getCacheDir(context: Context): File = context.externalCacheDir ?: context.cacheDir

    /**
     * Always internal, unlike getRootDir and getCacheDir.
     */
    @JvmStatic
    fun getFilesDir(context: Context): File = context.filesDir
}
