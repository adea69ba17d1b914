/*
 * Loads remote images through Glide and the ImageLoader2 wrapper into image views, view-less
 * targets or callbacks, as files, bitmaps, drawables or animated GIFs. Some loaders first call
 * isViewUnusable or isContextUnusable, which return early when the URL is null or the hosting
 * activity is finishing or destroyed, so no request starts for a dead screen. Results that are not
 * drawn into a view go through the private target and listener classes. Those classes turn Glide's
 * success and failure callbacks into IImageCallBack calls or plain lambdas. The bitmap and GIF
 * listeners return false, so the target still handles the image after the callback runs.
 */
package com.dorvarex.datinglive.framework.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dorvarex.datinglive.framework.R
import java.io.File
import tv.athena.imageloader.ImageLoader2
import tv.athena.imageloader.api.IImageCallBack

object GlideUtils {

    private const val TAG = "GlideUtils"

    /**
     * Fetches the URL into Glide's cache and reports the cached File through requestListener.
     * submit() runs the request without a view and its returned future is dropped, so the callback
     * is the only way to get the result.
     */
    fun downloadFile(context: Context, url: String, requestListener: IImageCallBack<File>) {
        Glide.with(context).downloadOnly()
                .load(url)
                .listener(GlideFileListener(requestListener))
                .submit()
    }

    /**
     * Returns early when url is null or the view's activity is going away; otherwise the view
     * shows placeholder until the image arrives.
     */
    fun loadWithPlaceholder(
            target: ImageView,
            url: String?,
            @DrawableRes @RawRes placeholder: Int
    ) {
        if (isViewUnusable(target, url)) {
            return
        }
        ImageLoader2
                .with(target.context)
                .load(url)
                .placeholder(placeholder)
                .into(target)
    }

    @JvmStatic
    fun loadBitmapWithCallbacks(
            target: ImageView,
            url: String?,
            success: ((Bitmap?) -> Unit)? = null,
            failure: ((exception: GlideException?) -> Unit)? = null,
            placeholder: Int = android.R.color.transparent
    ) {
        if (isViewUnusable(target, url)) {
            return
        }
        ImageLoader2
                .with(target)
                .asBitmap()
                .load(url)
                .placeholder(placeholder)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, targetFailed: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        failure?.invoke(e)
                        // Returning false lets Glide still pass the failure on to the target, so
                        // error handling on the view is not suppressed.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap?, model: Any?, targetReady: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        success?.invoke(resource)
                        return false
                    }
                })
                .into(target)
    }

    /**
     * target is nullable, but isViewUnusable returns true for a null view, which is what makes the
     * target!! below hold.
     */
    @JvmStatic
    fun loadAsBitmap(
            target: ImageView?,
            url: String?,
            @DrawableRes @RawRes placeholder: Int
    ) {
        if (isViewUnusable(target, url)) {
            return
        }
        // The image is decoded as a bitmap, as the method name says.
        ImageLoader2
                .with(target!!.context)
                .asBitmap()
                .load(url)
                .placeholder(placeholder)
                .into(target)
    }

    /**
     * url is non-null by type, so only the activity check can stop this load; an application
     * context always passes it.
     */
    fun loadDrawable(
            context: Context,
            url: String,
            callBack: IImageCallBack<Drawable>
    ) {
        if (isContextUnusable(context, url)) {
            return
        }
        ImageLoader2
                .with(context)
                .asDrawable()
                .load(url)
                .into(GlideDrawableTarget(callBack))
    }

    /**
     * Has no usability check. count goes to setLoopCount once the GIF is ready, and the default -1
     * means loop forever. DiskCacheStrategy.ALL caches both the source and the decoded data.
     */
    fun loadGif(
        target: ImageView,
        url: String,
        count: Int = -1,
        back: IImageCallBack<GifDrawable>? = null
    ) {

        ImageLoader2
            .with(target)
            .asGif()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(url)
            .listener(GlideGifListener(back, count, target))
            .into(target)
    }

    // True when any param is null, the view is missing or its activity is going away.
    private fun isViewUnusable(view: View?, vararg param: Any?): Boolean {
        // With isViewUnusable(view, null) the result is true even for a live activity; a view
        // whose context is not an Activity passes the activity check.
        return param.any { it == null } || view == null || view.context.isActivityGone()
    }

    private fun isContextUnusable(context: Context, vararg param: Any?): Boolean {
        return param.any { it == null } || context.isActivityGone()
    }

    /**
     * isDestroyed exists only from API 17, so below that even a finishing activity reports false.
     * Any context that is not itself an Activity, including a wrapper around one, is never treated
     * as gone.
     */
    private fun Context?.isActivityGone(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this != null && this is Activity && (this.isDestroyed || isFinishing)
    }

    /**
     * No usability check here, so the caller must make sure context is still alive; a null url is
     * handed straight to the loader.
     */
    fun loadIntoView(
            context: Context,
            url: String?,
            target: ImageView,
            @DrawableRes placeholder: Int = R.color.framework_default_color
    ) {
        ImageLoader2
                .with(context)
                .load(url)
                .placeholder(placeholder)
                .into(target)
    }


    /**
     * Same as loadIntoView, but the request is started from the fragment instead of a context.
     */
    fun loadIntoFragmentView(
            fragment: Fragment,
            url: String?,
            target: ImageView,
            @DrawableRes placeholder: Int = R.color.framework_default_color
    ) {
        ImageLoader2
                .with(fragment)
                .load(url)
                .placeholder(placeholder)
                .into(target)
    }


    /**
     * RequestOptions adds disk caching of all data and fitCenter scaling to the drawable request.
     */
    fun loadCenterCrop(target: ImageView, url: String) {
        ImageLoader2
                .with(target.context)
                .asDrawable()
                .load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter())
                .into(target)
    }

    /**
     * Has no failure path, so block simply never runs if the load fails.
     */
    fun loadBitmapCallback(context: Context, url: String, block: (bitmap: Bitmap) -> Unit) {
        ImageLoader2.with(context).asBitmap().load(url).into(GlideBitmapTarget(block))
    }

    /**
     * Adapts a view-less SimpleTarget to IImageCallBack; with no size given, SimpleTarget requests
     * the original image size.
     */
    private class GlideDrawableTarget(
            private val callBack: IImageCallBack<Drawable>
    ) : SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            callBack.onLoadSucceeded(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // super runs first so the base target handles the error drawable before the callback
            // hears of the failure.
            super.onLoadFailed(errorDrawable)
            callBack.onLoadFailed()
        }
    }


    private class GlideGifListener(
            private val back: IImageCallBack<GifDrawable>?,
            private val count: Int,
            private val view: ImageView
    ) : RequestListener<GifDrawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>?,
            isFirstResource: Boolean
        ): Boolean {
            back?.onLoadFailed()
            return false
        }

        override fun onResourceReady(
            resource: GifDrawable?,
            model: Any?,
            target: Target<GifDrawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            resource?.setLoopCount(count)
            // The view is made visible only on success, so a caller may keep it hidden until the
            // GIF is ready.
            view.visibility = View.VISIBLE
            back?.onLoadSucceeded(resource!!)
            return false
        }
    }

    /**
     * 开放 Glide 请求失败监听
     */
    private class GlideFileListener(
            private val back: IImageCallBack<File>
    ) : RequestListener<File> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
            back.onLoadFailed()
            return false
        }

        override fun onResourceReady(
                resource: File?,
                model: Any?,
                target: Target<File>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
        ): Boolean {
            back.onLoadSucceeded(resource!!)
            // Returning true marks the resource as handled here, so Glide does not pass it on to
            // the target.
            return true
        }

    }

    /**
     * onLoadFailed keeps SimpleTarget's default, so block runs only for a decoded bitmap.
     */
    private class GlideBitmapTarget(private val block: (bitmap: Bitmap) -> Unit) : SimpleTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            block(resource)
        }
    }
}
