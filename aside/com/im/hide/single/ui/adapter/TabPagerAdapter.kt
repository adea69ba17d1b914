package com.im.hide.single.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.m

class TabPagerAdapter(
        fm: FragmentManager,
        private val fragments: List<Fragment>,
        private val pageTitles: List<String>
) : m(fm){

    /**
     * Pages map one-to-one onto the fragments list by index.
     */
    override fun a(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The page count follows fragments, so pageTitles must hold at least as many entries, or the
     * title lookup throws.
     */
    override fun b(): Int {
        return fragments.size
    }


    override fun c(position: Int): CharSequence? = pageTitles[position]

}
