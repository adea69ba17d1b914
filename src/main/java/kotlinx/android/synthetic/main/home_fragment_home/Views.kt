/*
 * Gives a Fragment typed access to the views of the home_fragment_home layout. Each read calls
 * requireView() and then findViewById, without caching, so it works only while the fragment's view
 * exists.
 */
package kotlinx.android.synthetic.main.home_fragment_home

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.home.R

// The views of layout home_fragment_home, looked up by id (what the synthetic-views compiler plugin made).
val Fragment.home_tab_tablayout: com.dorvarex.datinglive.framework.widget.myTabLayout.TabLayout get() = requireView().findViewById(R.id.home_tab_tablayout)
val Fragment.home_tv_filter: android.widget.TextView get() = requireView().findViewById(R.id.home_tv_filter)
/**
 * The home_view_* entries are typed as TextView, so the layout must use TextView or a subclass at
 * those ids.
 */
val Fragment.home_view_video_list: android.widget.TextView get() = requireView().findViewById(R.id.home_view_video_list)
val Fragment.home_view_makefriend_list: android.widget.TextView get() = requireView().findViewById(R.id.home_view_makefriend_list)
val Fragment.home_view_exclusive_list: android.widget.TextView get() = requireView().findViewById(R.id.home_view_exclusive_list)
val Fragment.home_laboratory_entrance: android.widget.TextView get() = requireView().findViewById(R.id.home_laboratory_entrance)
/**
 * This is the androidx ViewPager, so the adapter set on it must come from the same library.
 */
val Fragment.home_viewpager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById(R.id.home_viewpager)
