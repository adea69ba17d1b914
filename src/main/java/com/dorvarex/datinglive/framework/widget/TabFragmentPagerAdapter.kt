/*
 * A pager adapter backed by two parallel lists. Fragments give the page count and the pages; tab
 * beans give titles for the same index. A position with no tab gets "default" plus its index, such
 * as "default3". The base adapter keeps the fragment of each visited page in the FragmentManager.
 */
package com.dorvarex.datinglive.framework.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabFragmentPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    private val fragments: ArrayList<Fragment> = ArrayList()
    private val tabs: ArrayList<DatingTabTittleBean> = ArrayList()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position > tabs.size - 1) {
            "default$position"
        } else {
            tabs[position].name
        }
    }

    /**
     * Nothing notifies the pager here, so the caller must call notifyDataSetChanged once the
     * adapter is attached.
     */
    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    fun addTab(tab: DatingTabTittleBean) {
        tabs.add(tab)
    }
}
