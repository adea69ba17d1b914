// A stand-in for the image preview library (not served): opens ImagePreviewActivity on a list of
// images at a start index; the activity pages through them full screen.
package com.duowan.imagepreview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.duowan.imagepreview.model.ImagePreviewItem

class ImagePreviewBuilder(private val activity: Activity?) {
    private val items = ArrayList<ImagePreviewItem>()
    private var index = 0

    fun putImageList(list: List<ImagePreviewItem>) = apply { items.addAll(list) }

    fun setIndex(i: Int) = apply { index = i }

    fun start() {
        activity?.startActivity(Intent(activity, ImagePreviewActivity::class.java)
                .putExtra(ImagePreviewActivity.ITEMS, items).putExtra(ImagePreviewActivity.INDEX, index))
    }
}

class ImagePreviewActivity : Activity() {
    lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val items = intent.getSerializableExtra(ITEMS) as? ArrayList<ImagePreviewItem> ?: arrayListOf()
        pager = ViewPager(this)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size
            override fun isViewFromObject(view: android.view.View, o: Any) = view === o
            override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                Glide.with(image).load(items[position].url).thumbnail(Glide.with(image).load(items[position].thumbUrl)).into(image)
                container.addView(image)
                return image
            }
            override fun destroyItem(container: android.view.ViewGroup, position: Int, o: Any) = container.removeView(o as android.view.View)
        }
        pager.currentItem = intent.getIntExtra(INDEX, 0)
        pager.setOnClickListener { finish() }
        setContentView(pager)
    }

    companion object {
        const val ITEMS = "items"
        const val INDEX = "index"
    }
}
