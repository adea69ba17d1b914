/*
 * Registered IImageloaderService that hands out request managers and forwards cache and request
 * control to Glide. Every Glide call except clearDiskCache is guarded by isDestroyedActivity: the
 * with overloads then return a no-op ImageRequestManager, the rest return silently. config only
 * stores the settings that ImageloaderAppGlideModule reads when Glide first initializes, so it
 * must be called before Glide is first used.
 */
package tv.athena.imageloader

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import tv.athena.annotation.ServiceRegister
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.imageloader.api.IRequestManager
import tv.athena.imageloader.api.ImageloaderConfig
import tv.athena.klog.api.KLog

@ServiceRegister(serviceInterface = IImageloaderService::class)
internal class ImageloaderService : IImageloaderService {
    private val  tag = "ImageloaderService"
    private var currentConfig: ImageloaderConfig? = null

    fun getCurrentConfig(): ImageloaderConfig? {
        return currentConfig
    }

    override fun config(config: ImageloaderConfig) {
        currentConfig = config;
    }

    override fun with(activity: Activity): IRequestManager {
        // Glide.with rejects a destroyed activity with an exception, so the check comes first.
        if(isDestroyedActivity(activity)){
            return ImageRequestManager()
        }
        // The smart cast picks Glide's FragmentActivity overload here; the next line uses the
        // plain Activity one.
        if (activity is FragmentActivity){
            return GlideRequestManager(Glide.with(activity))
        }
        return GlideRequestManager(Glide.with(activity));
    }

    override fun with(fragment: Fragment): IRequestManager {
        val activity: Activity = fragment.activity
        if(isDestroyedActivity(activity)){
            return ImageRequestManager()
        }
       return GlideRequestManager(Glide.with(fragment));
    }

    override fun with(view: View): IRequestManager {
        val context: Context = view.context
        if(isDestroyedActivity(context)){
            return ImageRequestManager()
        }
        return GlideRequestManager(Glide.with(view));
    }

    override fun with(context: Context): IRequestManager {

        if(isDestroyedActivity(context)){
            return ImageRequestManager()
        }
        return GlideRequestManager(Glide.with(context));
    }

    override fun clear(context: Context, view: View) {
        if(isDestroyedActivity(context)){
            return
        }
        Glide.with(context).clear(view)
    }

    /**
     * Glide requires clearMemory on the main thread.
     */
    override fun clearMemory(content: Context) {
        if(isDestroyedActivity(content)){
            return
        }
        Glide.get(content).clearMemory()
    }

    override fun clearDiskCache(content: Context) {
        // A new thread per call; this returns before the cache is cleared, and no activity check
        // is made.
        Thread(ClearDiskCacheTask(content)).start()
    }

    override fun pauseRequests(content: Context) {
        if(isDestroyedActivity(content)){
            return
        }
        Glide.with(content).pauseRequests()
    }

    override fun resumeRequests(content: Context) {
        if(isDestroyedActivity(content)){
            return
        }
        Glide.with(content).resumeRequests()
    }

    private fun isDestroyedActivity(context: Context): Boolean{
        // Only a Context that is itself an Activity is checked, and only on API 17 and up where
        // isDestroyed exists; application contexts, wrappers and older devices always count as
        // live.
        if(context is Activity  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(context.isDestroyed ||context.isFinishing){
                KLog.info(tag, "verify activity is destroyed()->   : You cannot start a load for a destroyed activity")
                return true
            }
        }
        return false
    }

    override fun trimMemory(content: Context, level: Int) {
        if(isDestroyedActivity(content)){
            return
        }
        Glide.get(content).trimMemory(level)
    }
}
