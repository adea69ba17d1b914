/*
 * Lays out three fixed square image views in a row and fills them from a URL list, loading each
 * through Glide with a circle crop.
 */
package com.galbeto.live.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Up to three round avatars in a row (the love board's top three); the rest are hidden.
 */
class ThreeAvatarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val avatars = List(3) { ImageView(context) }

    init {
        orientation = HORIZONTAL
        // 24 dp in pixels, e.g. 48 px at density 2.
        val size = (24 * resources.displayMetrics.density).toInt()
        avatars.forEach { addView(it, LayoutParams(size, size)) }
    }

    fun setDrawables(urls: List<String>?) {
        avatars.forEachIndexed { i, view ->
            val url = urls?.getOrNull(i)
            // A null list or a list shorter than three hides the leftover views; URLs past the
            // third are ignored.
            view.visibility = if (url == null) GONE else VISIBLE
            view.tag = url
            if (!url.isNullOrEmpty()) {
                Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view)
            }
        }
    }
}
