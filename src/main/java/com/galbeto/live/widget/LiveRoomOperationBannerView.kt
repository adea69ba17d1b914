/*
 * Shows a paged, optionally looping banner of RankActionBean entries with a page indicator,
 * auto-scrolling while its lifecycle owner is resumed. setData fills the private adapter, then
 * refreshBannerState switches looping and the indicator on or off by item count, and the stored
 * data-set observer and the pager are both notified. Each page shows either an SVGA animation
 * parsed from its URL or a static image from the image-loader service. Page creation and taps are
 * reported to an OnBannerClickObserver, and a BannerDragListener reports completed drags. An empty
 * list collapses the view to zero height.
 */
package com.galbeto.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.PagerAdapter
import com.galbeto.live.bean.RankActionBean
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.banner.LoopViewPager
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL
import kotlinx.android.synthetic.main.operation_banner_view_content_layout.view.*
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.util.NetworkUtil

class LiveRoomOperationBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LifecycleObserver {
    /**
     * Callbacks for the host: a tap on a page (only when the network is available), each page
     * instantiation, and each completed drag.
     */
    interface OnBannerClickObserver {
        fun onBannerClick(actionBean: RankActionBean)
        fun onBannerExposure(actionBean: RankActionBean)
        fun onBannerDrag()
    }

    /**
     * Assigned before the pager and indicator are set up, and used as the pager's adapter for the
     * view's whole life.
     */
    private val adapter: BannerPagerAdapter
    /**
     * Set to the pager itself in init, so unless replaced it is the pager that receives the first
     * onDataSetChange in setData.
     */
    private var dataSetChangeObserver: LoopViewPager.OnDataSetChangeObserver? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.operation_banner_view_content_layout, this)
        adapter = BannerPagerAdapter(this.context)
        bannerViewPager.adapter = adapter
        // Set up before any data exists; updateIndicatorPosition resets the count each time data
        // changes.
        bannerViewPagerIndicator.setupWithViewPager(
            bannerViewPager,
            bannerViewPager.adapter?.count ?: 0,
            true
        )
        // The interval value is handed to LoopViewPager as is.
        bannerViewPager.setAutoScrollTime(5000)
        setDataSetChangeObserver(bannerViewPager)
    }

    private fun startAutoScroll() {
        bannerViewPager.startAutoScroll()
    }

    private fun stopAutoScroll() {
        bannerViewPager.stopAutoScroll()
    }

    /**
     * Both lifecycle handlers run only if the host registers this view as an observer of a
     * Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        startAutoScroll()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stopAutoScroll()
    }

    /**
     * Falls back to MATCH_PARENT by WRAP_CONTENT params when the view has none yet, so the height
     * can always be set.
     */
    fun setData(datas: List<RankActionBean>) {
        val layoutParams = layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // An empty list leaves the adapter's old pages in place and only hides them by collapsing
        // the height.
        if (datas.isEmpty()) {
            layoutParams.height = 0
        } else {
            // Data goes in first so refreshBannerState reads the new count.
            adapter.setDatas(datas)
            refreshBannerState()
            // With the default observer, the pager gets this call and the next one, so it is
            // notified twice.
            dataSetChangeObserver?.onDataSetChange()
            bannerViewPager.onDataSetChange()
            // The default cover is hidden on the first non-empty data set and nothing here shows
            // it again.
            bannerDefaultCover.visibility = View.GONE
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Reassigning the params makes the new height take effect through a layout pass.
        this.layoutParams = layoutParams
    }

    /**
     * Each call also adds another BannerDragListener to the pager; earlier ones stay registered.
     */
    fun setBannerClickListener(listener: OnBannerClickObserver) {
        adapter.setClickObserver(listener)
        setDragListener(listener)
    }

    fun setDragListener(listener: OnBannerClickObserver) {
        bannerViewPager.addOnPageChangeListener(BannerDragListener(listener))
    }

    fun setDataSetChangeObserver(observer: LoopViewPager.OnDataSetChangeObserver) {
        dataSetChangeObserver = observer
    }

    /**
     * For example, one banner hides the indicator and turns looping off, and three banners show it
     * and turn looping on.
     */
    private fun refreshBannerState() {
        if (adapter.count <= 1) {
            bannerViewPagerIndicator.visibility = View.GONE
            bannerViewPager.setEnableLoop(false)
        } else {
            bannerViewPagerIndicator.visibility = View.VISIBLE
            bannerViewPager.setEnableLoop(true)
        }
        updateIndicatorPosition()
        // The pager's wapperAdapter is refreshed separately from the inner adapter.
        bannerViewPager.wapperAdapter?.notifyDataSetChanged()
    }

    /**
     * A count of 1 becomes 0, so a single page shows no dots.
     */
    private fun updateIndicatorPosition() {
        var count = bannerViewPager.adapter?.count ?: 0
        if (count == 1) {
            count = 0
        }
        bannerViewPagerIndicator.setCount(count)
    }

    /**
     * Builds one page view per bean. Because getItemPosition returns POSITION_NONE, every
     * notifyDataSetChanged makes the pager recreate all pages.
     */
    private class BannerPagerAdapter(val context: Context) : PagerAdapter() {
        private val datas = mutableListOf<RankActionBean>()
        /**
         * Keeps parsed SVGA drawables by bean, so a recreated page can show its animation before
         * parsing finishes again.
         */
        private val drawableCache = HashMap<RankActionBean, SVGADrawable>()
        private var clickObserver: OnBannerClickObserver? = null

        /**
         * With no data, a plain object is returned and no view is added, so isViewFromObject
         * matches nothing.
         */
        override fun instantiateItem(container: ViewGroup, i: Int): Any {
            if (datas.isEmpty()) {
                return Any()
            }

            val actionBean = datas[i]
            val view = LayoutInflater.from(context).inflate(
                R.layout.operation_banner_item_layout, container, false
            )
            val bannerCover = view.findViewById<SVGAImageView>(R.id.bannerCover)
            val clickView = view.findViewById<View>(R.id.click_view)

            // The suffix check is case-sensitive; any other URL takes the static image path.
            if (actionBean.enterPicUrl.endsWith(".svga")) {
                bannerCover?.let {
                    // A cached drawable is shown at once, but parsing still runs and replaces it
                    // on completion.
                    if (drawableCache.containsKey(actionBean)) {
                        it.setImageDrawable(drawableCache[actionBean])
                        it.startAnimation()
                    }
                    val parser = SVGAParser(context)
                    parser.parse(URL(actionBean.enterPicUrl), object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            val drawable = SVGADrawable(videoItem)
                            it.setImageDrawable(drawable)
                            drawableCache[actionBean] = drawable
                            it.startAnimation()
                        }
                        // Parse errors are ignored, so the cover keeps the cached drawable if
                        // there was one, or stays empty.
                        override fun onError() {}
                    })
                }
            } else {
                // The !! requires the image-loader service to be registered; without it this call
                // throws.
                val loader = AxisCenter.getService(IImageloaderService::class.java)!!
                loader.with(context)
                    .asDrawable()
                    .load(actionBean.enterPicUrl)
                    .placeholder(R.drawable.operation_banner_default_bg)
                    .into(bannerCover)
            }

            // Without a network the tap only shows an error toast and the observer is not called.
            clickView.setOnClickListener {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    clickObserver?.onBannerClick(actionBean)
                } else {
                    ToastHelper.showResText(R.string.commonresource_network_error_try_later)
                }
            }
            // Exposure is reported each time the page is instantiated, so the same bean can be
            // reported many times.
            clickObserver?.onBannerExposure(actionBean)
            container.addView(view)
            return view
        }

        fun setClickObserver(listener: OnBannerClickObserver) {
            this.clickObserver = listener
        }

        override fun destroyItem(container: ViewGroup, i: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any) = view == obj

        override fun getCount() = datas.size

        /**
         * Copies the entries, so later changes to the caller's list don't reach the adapter.
         */
        fun setDatas(datas: List<RankActionBean>) {
            this.datas.clear()
            this.datas.addAll(datas)
            notifyDataSetChanged()
        }

        /**
         * Always reports pages as gone, which forces the recreation described above.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }
}
