/*
 * Lays out two square image views of 36dp side by side and loads a URL into each through Glide
 * with a circle crop.
 */
package com.dorvarex.datinglive.revenue.wallet.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Two round avatars side by side: the pair's first goes left, its second right.
 */
class LoveGiftAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val left = ImageView(context)
    private val right = ImageView(context)

    init {
        orientation = HORIZONTAL
        // Converts 36dp to pixels: at density 3 this gives 108.
        val size = (36 * resources.displayMetrics.density).toInt()
        addView(left, LayoutParams(size, size))
        addView(right, LayoutParams(size, size))
    }

    fun setAvatar(avatars: Pair<String?, String?>) {
        load(left, avatars.first)
        load(right, avatars.second)
    }

    private fun load(view: ImageView, url: String?) {
        // The URL is kept as the view's tag. A null or empty URL starts no load, so the view keeps
        // whatever image it already had.
        view.tag = url
        if (!url.isNullOrEmpty()) {
            Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view)
        }
    }
}
