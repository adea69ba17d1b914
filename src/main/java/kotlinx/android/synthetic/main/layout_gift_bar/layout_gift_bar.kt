// Views of layout layout_gift_bar, as the Kotlin Android Extensions plugin gave them.
// Like the plugin's, a Fragment's view is null once its view is gone (a platform type, read with . or ?.).
package kotlinx.android.synthetic.main.layout_gift_bar

import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.framework.widget.myTabLayout.TabLayout
import com.dorvarex.datinglive.revenue.R

/**
 * With view?., the result is null once the fragment has no view. Class.cast passes null through,
 * but throws ClassCastException when the id names a view of another type.
 */
val Fragment.gif_bar_fl_user get() = FrameLayout::class.java.cast(view?.findViewById(R.id.gif_bar_fl_user))
val Fragment.gif_bar_tv_charge get() = TextView::class.java.cast(view?.findViewById(R.id.gif_bar_tv_charge))
val Fragment.gif_bar_tv_charge_first get() = TextView::class.java.cast(view?.findViewById(R.id.gif_bar_tv_charge_first))
val Fragment.gif_bar_tv_diamond_count get() = TextView::class.java.cast(view?.findViewById(R.id.gif_bar_tv_diamond_count))
val Fragment.gif_sort_tab_layout get() = TabLayout::class.java.cast(view?.findViewById(R.id.gif_sort_tab_layout))
val Fragment.gif_sort_vp get() = ViewPager::class.java.cast(view?.findViewById(R.id.gif_sort_vp))
