/*
 * Serves pager fragments from one list and page titles from a separate list. A position without a
 * title falls back to "default" plus the position, so page 3 with two titles reads "default3".
 * Only setTabTitles calls notifyDataSetChanged, so it should follow setFragments for the pager to
 * refresh.
 */
package com.galbeto.live.ui.apply

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ApplyTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments = ArrayList<Fragment>()
    private val tabTitles = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position > tabTitles.size - 1) {
            "default$position"
        } else tabTitles[position]
    }

    fun setFragments(fragments: List<Fragment>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
    }

    fun setTabTitles(tabList: List<String>) {
        tabTitles.clear()
        tabTitles.addAll(tabList)
        notifyDataSetChanged()
    }
}
