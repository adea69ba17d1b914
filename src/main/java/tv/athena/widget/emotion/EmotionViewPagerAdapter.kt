/*
 * Adapts a fixed list of prebuilt page views to a ViewPager: a page is added to the container when
 * instantiated and removed when destroyed, and the view itself serves as the page key.
 */
package tv.athena.widget.emotion

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Pages EmotionsView through its emotion sets, one view each. */
class EmotionViewPagerAdapter(private val views: List<View>) : PagerAdapter() {
    override fun getCount() = views.size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any = views[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(views[position])
}
