/*
 * Pages through photos, one PhotoBrowseFragment each, opening at the given position. Callers start
 * it for a result from either an activity or a fragment, and both paths build the same intent.
 * onCreate reads the list and builds the pager. It then sets RESULT_OK with that same list at
 * once, so the caller gets the list back however the page is closed.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo
import com.dorvarex.datinglive.framework.platform.BaseActivity

/**
 * Pages through photos from the given position; the list goes back to the caller as "photo_list".
 */
class BrowsePhotoActivity : BaseActivity() {

    companion object {
        /**
         * The one intent builder shared by both start overloads, so both pass the same extra keys.
         */
        private fun intent(context: Context, position: Int, photos: ArrayList<ImageInfo>) =
            Intent(context, BrowsePhotoActivity::class.java).putExtra("position", position)
                .putParcelableArrayListExtra("photo_list", photos)

        @JvmStatic
        fun start(activity: Activity, position: Int, photos: ArrayList<ImageInfo>, requestCode: Int) {
            activity.startActivityForResult(intent(activity, position, photos), requestCode)
        }

        @JvmStatic
        fun start(fragment: Fragment, position: Int, photos: ArrayList<ImageInfo>, requestCode: Int) {
            fragment.startActivityForResult(intent(fragment.requireContext(), position, photos), requestCode)
        }
    }

    private lateinit var photos: ArrayList<ImageInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photos = intent.getParcelableArrayListExtra<ImageInfo>("photo_list") ?: arrayListOf()
        // FragmentStatePagerAdapter needs the pager to have a view id to attach its fragments
        // under; android.R.id.list serves as that id.
        val pager = ViewPager(this).apply { id = android.R.id.list }
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            // A photo with no url hands an empty string to its page.
            override fun getItem(position: Int): Fragment = PhotoBrowseFragment.newInstance(photos[position].url ?: "")
            override fun getCount() = photos.size
        }
        setContentView(pager)
        // Set after the adapter and content are in place. ViewPager clamps a position outside the
        // list to the nearest page.
        pager.currentItem = intent.getIntExtra("position", 0)
        // The result carries the list read from the intent; nothing in this activity edits it.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("photo_list", photos))
    }
}
