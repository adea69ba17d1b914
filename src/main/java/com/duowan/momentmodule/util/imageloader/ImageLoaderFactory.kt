/*
 * forContext gives a loader tied to one context, and each method sends a single Glide request into
 * the given view. Every method returns without loading when the view is null.
 */
package com.duowan.momentmodule.util.imageloader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.duowan.momentmodule.util.DisplayUtil

/** Loads the moment pictures (avatars, covers, images) into image views through Glide. */
object ImageLoaderFactory {
    @JvmStatic
    fun forContext(context: Context): ImageLoader = ImageLoader(context)

    class ImageLoader(private val context: Context) {
        fun loadCircle(view: ImageView?, url: String?, placeholder: Int) {
            view ?: return
            // The placeholder is shown while loading and also stays if the load fails.
            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(view)
        }

        fun loadRounded(view: ImageView?, url: String?, radiusDp: Float) {
            view ?: return
            // The radius is converted to pixels and kept at least 1, so a 0 dp radius still gives
            // RoundedCorners a positive value.
            val px = Math.max(1, DisplayUtil.dpToPx(context, radiusDp).toInt())
            // CenterCrop runs first, so the corners are cut from the cropped image.
            Glide.with(context).load(url).apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(px))).into(view)
        }

        fun loadRoundedx(view: ImageView?, url: String?, radiusDp: Float) = loadRounded(view, url, radiusDp)

        @JvmOverloads
        fun loadx(view: ImageView?, url: String?, size: Int = 0) {
            view ?: return
            val request = Glide.with(context).load(url)
            (if (size > 0) request.apply(RequestOptions().override(size)) else request).into(view)
        }
    }
}
