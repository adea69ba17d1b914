/*
 * Shows each image URL in its own PhotoBrowseFragment inside a state-saving fragment pager.
 */
package com.dorvarex.datinglive.personal.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo
import com.dorvarex.datinglive.personal.ui.PhotoBrowseFragment

class ProfileImageFragmentAdapter(fm: FragmentManager, data: List<ImageInfo>) :
    FragmentStatePagerAdapter(fm) {

    private val images: List<ImageInfo> = data

    override fun getItem(position: Int): Fragment {
        // Every image must have a URL, or the !! throws.
        return PhotoBrowseFragment.newInstance(images[position].url!!)
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun getItemPosition(o: Any): Int {
        // Marks every page as changed, so the pager rebuilds all pages after a data change.
        return POSITION_NONE
    }
}
