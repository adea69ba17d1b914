package tv.athena.imageloader.api

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View

/** Loads images into views or callbacks, bound to the lifecycle of the host given to with(). */
interface IImageloaderService {
    /**
     * Sets the defaults that later requests start from.
     */
    fun config(config: ImageloaderConfig)
    fun with(activity: Activity): IRequestManager
    fun with(fragment: Fragment): IRequestManager
    fun with(view: View): IRequestManager
    fun with(context: Context): IRequestManager
    /**
     * Takes the view whose request is to be cleared, with its context.
     */
    fun clear(context: Context, view: View)
    fun clearMemory(content: Context)
    fun clearDiskCache(content: Context)
    fun pauseRequests(content: Context)
    fun resumeRequests(content: Context)
    fun trimMemory(content: Context, level: Int)
}
