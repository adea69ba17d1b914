/*
 * Shows a pageable, auto-scrolling row of banners, each page a BannerItemFragment managed through
 * the host fragment's child fragment manager. setData rebuilds fragmentList to hold the banners
 * plus one wrap-around copy at each end, while BannerPagerAdapter reports two fewer pages than
 * that list holds. Selecting a page reports a banner show with this view's location. Tapping a
 * page's cover opens its link, or shows a network-error toast, and then reports a click. When
 * registered as a lifecycle observer, the view starts auto-scroll on resume and stops it on pause.
 */
package com.dorvarex.datinglive.home.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.ViewPagerIndicator
import com.dorvarex.datinglive.framework.widget.banner.AutoScrollViewPager
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.reportBannerClick
import com.dorvarex.datinglive.home.reportBannerShow
import com.dorvarex.datinglive.home.model.BannerBean
import com.dorvarex.datinglive.push.api.IPushService
import com.umeng.commonsdk.statistics.common.MLog
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.util.common.SizeUtils
import tv.athena.util.NetworkUtil

@Suppress("DEPRECATION")
class HomeDatingBannerView : LinearLayout, LifecycleObserver {

    /**
     * Shared by reference with pagerAdapter; its size is the banner count plus 2 once data is set,
     * or 0 after an empty list.
     */
    private val fragmentList: ArrayList<BannerItemFragment>
    /**
     * Host fragment; its childFragmentManager adds and removes every banner page, and its context
     * is used to build this view.
     */
    val fgment: Fragment
    private val pagerAdapter: BannerPagerAdapter
    /**
     * Sent with each show report and copied into every page's position field for click reports.
     */
    val location: Int

    constructor(
        fgment: Fragment,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        location: Int
    ) : super(fgment.context, attrs, defStyleAttr) {
        this.fgment = fgment
        this.location = location
        fragmentList = ArrayList()
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.banner_view_content_layout, this)
        // The adapter keeps a reference to fragmentList, so later changes to the list are what it
        // serves.
        pagerAdapter = BannerPagerAdapter(fgment.childFragmentManager, fragmentList)
        findViewById<AutoScrollViewPager>(R.id.bannerViewPager).adapter = pagerAdapter

        // Links the indicator to the pager; updateIndicator resets its count after each setData.
        findViewById<ViewPagerIndicator>(R.id.bannerViewPagerIndicator)
            .setupWithViewPager(
                findViewById(R.id.bannerViewPager),
                findViewById<AutoScrollViewPager>(R.id.bannerViewPager).adapter?.count ?: 0,
                true
            )

        findViewById<AutoScrollViewPager>(R.id.bannerViewPager)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    MLog.d(TAG, "onPageSelected position = $position")
                    // Skips reporting when the adapter has no pages; a missing bean or id is
                    // reported as an empty id.
                    if (pagerAdapter.count > 0) {
                        val bannerBean = fragmentList[position].bannerBean
                        val bannerId = bannerBean?.id ?: ""
                        HiidoEventReporter.reportBannerShow(bannerId, this@HomeDatingBannerView.location)
                    }
                }
            })
    }

    /**
     * Uses 0 for defStyleAttr.
     */
    constructor(
        fragment: Fragment,
        attrs: AttributeSet?,
        location: Int
    ) : this(fragment, attrs, 0, location)

    /**
     * For creating the view in code, with no attributes and the default style.
     */
    constructor(
        fragment: Fragment,
        location: Int
    ) : this(fragment, null, location)

    private fun startAutoScroll() {
        findViewById<AutoScrollViewPager>(R.id.bannerViewPager).startAutoScroll()
    }

    private fun stopAutoScroll() {
        findViewById<AutoScrollViewPager>(R.id.bannerViewPager).stopAutoScroll()
    }

    /**
     * Runs only if this view has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        startAutoScroll()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stopAutoScroll()
    }

    fun setData(datas: List<BannerBean>) {
        // Re-assigns the same adapter so the pager binds to it again before the list changes.
        findViewById<AutoScrollViewPager>(R.id.bannerViewPager).adapter = pagerAdapter

        // When the view has no layout params yet, for example before it is added to a parent, this
        // falls back to full width and wrap-content height.
        val layoutParams: ViewGroup.LayoutParams = layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // An empty list collapses the view to zero height and drops all banner pages.
        if (datas.isEmpty()) {
            layoutParams.height = 0
            removeAllFragments()
        } else {
            updateFragments(datas)
            // The adapter is pointed back at the same list instance, which keeps the two in step.
            pagerAdapter.fragments = fragmentList

            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Must run after the list is rebuilt, because indicator visibility and loop mode depend on
        // the new page count.
        refreshIndicator()
        findViewById<AutoScrollViewPager>(R.id.bannerViewPager).onDataSetChange()
        val bannerDefaultCover: ImageView = findViewById(R.id.bannerDefaultCover)
        // The default cover is hidden once any data has been set, even an empty list.
        bannerDefaultCover.visibility = View.GONE

        // Applying the params last makes the new height take effect.
        setLayoutParams(layoutParams)
    }

    private fun removeAllFragments() {
        // Removes pages from the tail, each in its own transaction; commitAllowingStateLoss lets
        // the removal go through even after the host has saved its state.
        while (fragmentList.size > 0) {
            val fragment: BannerItemFragment =
                fragmentList.removeAt(fragmentList.size - 1)
            this.fgment.childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    // Keeps one extra page at each end so the pager can loop: first mirrors the last banner, last mirrors the first.
    private fun updateFragments(list: List<BannerBean>) {
        // Existing fragments are reused, and only the difference is added to or removed from the
        // tail.
        if (fragmentList.size < list.size + 2) {
            for (i in fragmentList.size until list.size + 2) {
                val fragment: BannerItemFragment =
                    BannerItemFragment()
                fragmentList.add(fragment)
            }
        } else {
            while (fragmentList.size > list.size + 2) {
                val fragment: BannerItemFragment =
                    fragmentList.removeAt(fragmentList.size - 1)
                this.fgment.childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
        // For banners A, B and C the list has 5 slots, and indices 0 to 4 get C, A, B, C, A. With
        // a single banner A, all three slots get A.
        for (ind in fragmentList.indices) {
            val bannerIndex: Int = if (ind == 0) {
                list.size - 1
            } else if (ind == fragmentList.size - 1) {
                0
            } else {
                ind - 1
            }
            fragmentList[ind].bannerBean = list[bannerIndex]
            // Every page gets this view's location, which the page sends with its click report.
            fragmentList[ind].position = location
        }
    }

    private fun refreshIndicator() {
        // With one banner or none, the indicator is hidden and looping is off; two or more banners
        // turn both on.
        if (pagerAdapter.count <= 1) {
            findViewById<ViewPagerIndicator>(R.id.bannerViewPagerIndicator).visibility = View.GONE
            findViewById<AutoScrollViewPager>(R.id.bannerViewPager).setEnableLoop(false)
        } else {
            findViewById<ViewPagerIndicator>(R.id.bannerViewPagerIndicator).visibility = View.VISIBLE
            findViewById<AutoScrollViewPager>(R.id.bannerViewPager).setEnableLoop(true)
        }
        updateIndicator()
        // Tells the wrapper adapter around pagerAdapter to refresh, so the new count and loop mode
        // apply.
        findViewById<AutoScrollViewPager>(R.id.bannerViewPager).getWapperAdapter()?.notifyDataSetChanged()
    }

    private fun updateIndicator() {
        var count: Int =  findViewById<AutoScrollViewPager>(R.id.bannerViewPager).adapter?.count ?: 0
        // A single banner shows no indicator dots.
        if (count == 1) {
            count = 0
        }
        findViewById<ViewPagerIndicator>(R.id.bannerViewPagerIndicator).setCount(count)

    }

    /**
     * State-saving adapter over the shared list; its page count leaves out the two wrap-around
     * copies, so 5 slots give 3 pages.
     */
    private class BannerPagerAdapter(
        fm: FragmentManager,
        var fragments: List<Fragment>
    ) :
        FragmentStatePagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return ""
        }

        override fun getCount(): Int {
            return fragments.size - 2
        }

        override fun getItem(position: Int): Fragment {
            // Indexes the fragment list directly by the pager position.
            return fragments[position]
        }
    }

    class BannerItemFragment : BaseFragment() {
        /**
         * Set by updateFragments; it is read when the cover loads and again on each click.
         */
        var bannerBean: BannerBean? = null
        /**
         * Holds the banner view's location, not the page index, and is sent with click reports.
         */
        var position: Int = 0
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // Inflated without a parent; the pager attaches the returned view.
            return inflater.inflate(R.layout.home_banner_item_layout, null, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Loads the cover only while the fragment is attached to an activity, and uses that
            // activity as the image-loading context.
            activity?.let { loadCover(it, view) }
        }

        private fun loadCover(context: Context, view: View?) {
            val ivCover = view?.findViewById<ImageView>(R.id.bannerCover)
            if (ivCover != null) {
                // The cover gets 12dp rounded corners, converted to pixels, and shows the default
                // banner background while loading or when picUrl is null.
                AxisCenter.getService(IImageloaderService::class.java)!!
                    .with(context)
                    .asDrawable()
                    .load(bannerBean?.picUrl)
                    .toRound(SizeUtils.dp2px(12F).toFloat())
                    .placeholder(R.drawable.home_banner_default_bg)
                    .into(ivCover)
            }
            ivCover?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // With a network, the push service handles the link, passing an empty string
                    // when the link is missing; without one, a toast is shown.
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        AxisCenter.getService(IPushService::class.java)?.let { it ->
                            val link: String = bannerBean?.link ?: ""
                            it.handleBannerMessage(context, link)
                        }
                    } else {
                        ToastHelper.showResText(R.string.home_network_error)
                    }
                    // The click is reported whether or not the link was opened.
                    val bannerId = bannerBean?.id ?: ""
                    HiidoEventReporter.reportBannerClick(bannerId, position)
                }
            })
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    companion object {
        /**
         * Log tag used by onPageSelected.
         */
        private val TAG = HomeDatingBannerView::class.java.simpleName
    }

}
