/*
 * Runnable that clears Glide's disk cache; Glide requires that call off the main thread.
 */
package tv.athena.imageloader

import android.content.Context
import com.bumptech.glide.Glide

internal class ClearDiskCacheTask(private val context: Context) : Runnable {
    override fun run() {
        Glide.get(context).clearDiskCache()
    }
}
