/*
 * Supplies a fixed list of GridView pages to a ViewPager. instantiateItem attaches the grid at a
 * position and returns that grid as its key, isViewFromObject matches views against keys by
 * identity, and destroyItem detaches the grid again.
 */
package tv.athena.widget.emotion

import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class SmileFacePagerAdapter : PagerAdapter {
    private lateinit var smileFaces: List<GridView>

    constructor(smileFaces: List<GridView>) {
        this.smileFaces = smileFaces
    }

    override fun getCount(): Int {
        return smileFaces.size
    }

    /**
     * The grid is removed but kept in the list, so it can be added again later.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(smileFaces[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        (container as ViewPager).addView(smileFaces[position])
        return smileFaces[position]
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
