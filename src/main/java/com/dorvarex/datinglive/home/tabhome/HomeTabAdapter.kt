package com.dorvarex.datinglive.home.tabhome

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.dorvarex.datinglive.framework.widget.DatingTabTittleBean

class HomeTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * 记录 fragment item
     */
    private val fragments: MutableList<HomeListFragment> = mutableListOf()

    /**
     * 记录 bean item
     */
    private val tabBeans: MutableList<DatingTabTittleBean> = mutableListOf()

    /**
     * 当前这组 fragment 的 id 起点
     */
    private var idBase = 0L

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getItemId(position: Int): Long = idBase + position

    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    /**
     * The pager may hand back the fragment it already holds for this id; that one is kept, so
     * refreshAll reaches the fragments on screen.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { fragments[position] = it as HomeListFragment }

    override fun getPageTitle(position: Int): CharSequence? {
        // Positions past the last tab bean fall back to "default" plus the index, e.g. position 3
        // with two beans gives "default3", so a fragment count larger than the bean list never
        // throws here.
        if (position > tabBeans.size - 1) return "default$position"
        return tabBeans[position].name
    }

    private fun addFragments(list: List<HomeListFragment>) {
        fragments.addAll(list)
    }

    /**
     * 设置所有的 tab
     */
    fun setTabs(list: MutableList<DatingTabTittleBean>?) {
        // A null or empty list keeps the current tabs and fragments untouched.
        if (list.isNullOrEmpty()) return

        // Fragments and beans are rebuilt from the same list, so index N of both refers to the
        // same tab.
        idBase += fragments.size
        fragments.clear()
        addFragments(list.map { HomeListFragment.newInstance(it.tabId) })

        tabBeans.clear()
        tabBeans.addAll(list)

        // 必须调用，否则刷新不了
        notifyDataSetChanged()
    }

    fun refreshAll() {
        fragments.forEach(HomeListFragment::resetAndReload)
    }
}
