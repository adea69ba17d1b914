/*
 * Supplies a ViewPager with fragments and with titles at matching positions.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

internal class GiftBarTabAdapter(private val titleList: ArrayList<String>,
    mlistFragment: ArrayList<Fragment>,
    fm: FragmentManager
) : androidx.fragment.app.FragmentPagerAdapter(fm) {
    /**
     * Held weakly: once the list is collected, getCount reports 0 and getItem throws.
     */
    private val fragmentsRef: WeakReference<ArrayList<Fragment>> = WeakReference(mlistFragment)

    override fun getItem(position: Int): Fragment {
        return fragmentsRef.get()?.get(position)!!
    }

    override fun getCount(): Int {
        return fragmentsRef.get()?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position]
    }

}
