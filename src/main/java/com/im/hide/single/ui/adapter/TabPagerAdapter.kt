/*
 * Serves a fixed list of fragments to a ViewPager by position, taking each page's title from
 * pageTitles at the same index. pageTitles therefore needs at least as many entries as fragments.
 */
package com.im.hide.single.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(
        fm: FragmentManager,
        private val fragments: List<Fragment>,
        private val pageTitles: List<String>
) : FragmentPagerAdapter(fm){

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }


    override fun getPageTitle(position: Int): CharSequence? = pageTitles[position]

}
