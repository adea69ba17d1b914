/*
 * Serves a fixed list of prebuilt views as ViewPager pages, adding each view to the container when
 * a page is instantiated and removing it when the page is destroyed; a null list gives zero pages.
 */
package com.dorvarex.datinglive.revenue.giftbar.adapter

import android.view.View
import android.view.ViewGroup

class GiftPagerAdapter(viewList: MutableList<out View>) : androidx.viewpager.widget.PagerAdapter() {
    private var views: MutableList<out View>? = viewList

    override fun getCount(): Int {
        return if(views == null) 0
        else views!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page's view is its own key, so the match is against the view itself.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views?.get(position))
        return views?.get(position) as View
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views?.get(position))
    }
}
