/*
 * Pages through profile photos using ImageViews the caller builds in advance. setData supplies the
 * views and the image list, which share positions; instantiateItem attaches the view at a
 * position, loads that position's URL into it with Glide and wires its click, and destroyItem
 * removes the same view. The page count comes from the view list only.
 */
package com.dorvarex.datinglive.personal.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo
import com.dorvarex.datinglive.personal.R
import java.util.ArrayList

class ProfileImageAdapter : PagerAdapter() {

    /**
     * Indexed by the same position as viewList, so it needs at least as many entries.
     */
    private var images: ArrayList<ImageInfo>? = null

    private var viewList: List<ImageView>? = null

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * 1 picks the male placeholder, 2 the female one, anything else a plain colour.
     */
    private var placeholderType: Int? = null

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Each page object is its own ImageView, so identity is the match test.
        return view == obj
    }

    override fun getCount(): Int {
        return viewList?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With a null viewList the count is 0, so the pager never asks for a page.
        val view = viewList?.get(position) as ImageView
        container.addView(view)
        Glide.with(view)
            .setDefaultRequestOptions(
                RequestOptions().centerCrop()
                    .placeholder(
                        when (placeholderType) {
                            1 -> {
                                R.drawable.default_male_icon
                            }
                            2 -> {
                                R.drawable.default_female_icon
                            }
                            else -> {
                                R.color.commonresource_bg_image_default
                            }
                        }
                    )
            )
                .load(images?.get(position)?.url)
                .into(view)
        // Clicks report the page's view and its position.
        view.setOnClickListener {
            onItemClickListener?.onItemClick(view, position)
        }
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(viewList?.get(position))
    }

    fun setData(viewList: List<ImageView>, images: ArrayList<ImageInfo>, placeholderType: Int? = null) {
        this.viewList = viewList
        this.images = images
        // A null argument keeps the placeholder set earlier.
        if (placeholderType != null) {
            this.placeholderType = placeholderType
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun getImages(): ArrayList<ImageInfo>? {
        return images;
    }

    interface OnItemClickListener {
        fun onItemClick(view: ImageView, position: Int)
    }
}
