/*
 * Shows a banner header above a two-column grid of live rooms, with pull-to-refresh and paging
 * driven by a view model. initContent builds the adapter chain, a room adapter wrapped by a header
 * wrapper that holds the banner, and the grid layout. prepareData gets the HomeDatingViewModel and
 * observes banners, room pages and load errors, all keyed by sourceKey. Each room page either
 * replaces or extends the adapter's list, then updates the state layout and the load flags. A
 * first-payment event on the bus fetches the banners again.
 */
package com.dorvarex.datinglive.home.dating

import android.content.Context
import android.os.Looper
import android.os.MessageQueue
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.commonadapter.HeaderAdapterWrapper
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.DeviceCheckUtils
import com.dorvarex.datinglive.framework.widget.FixBugGridLayoutManager
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.reportRoomItemClick
import com.dorvarex.datinglive.home.roomlist.VideoRoomAdapter
import com.dorvarex.datinglive.home.base.DatingRoomListBaseFragment
import com.dorvarex.datinglive.home.model.ExclusiveRoomHelper
import com.dorvarex.datinglive.home.model.VideoRoom
import com.dorvarex.datinglive.home.view.HomeDatingBannerView
import com.dorvarex.datinglive.home.viewmodel.HomeDatingViewModel
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.reven.PayFirstSuccessEvent
import io.reactivex.functions.Consumer

/**
 * Room list tab showing a banner header above a two-column grid of rooms.
 */
open class DatingListDefaultFragment : DatingRoomListBaseFragment() {
    override val logTag: String
        get() = DatingListDefaultFragment::class.java.simpleName

    /**
     * Created in initContent; its measured height decides both shouldShowLoading and the state
     * layout's top margin.
     */
    private var bannerView: HomeDatingBannerView? = null
    /**
     * Wraps the VideoRoomAdapter, so the positions it reports include header rows and must be
     * offset by headersCount to reach room indices.
     */
    protected var mAdapter: HeaderAdapterWrapper? = null
        private set

    /**
     * Refresh is allowed only once rooms are listed; null adapter data counts as empty.
     */
    override fun isRefreshEnabled(): Boolean =
        (mAdapter?.innerAdapter as VideoRoomAdapter).datas?.isNotEmpty() ?: false

    override fun isLoadMoreEnabled(): Boolean =
        (mAdapter?.innerAdapter as VideoRoomAdapter).datas?.isNotEmpty() ?: false

    /**
     * Returns true only when the banner has a nonzero laid-out height, and in that case also
     * empties the room list and redraws, so the caller's empty or error view sits under the banner
     * with no stale rooms left.
     */
    override fun shouldShowLoading(): Boolean {
        val hasBanner = (bannerView?.height ?: 0) > 0
        if (hasBanner) {
            (mAdapter?.innerAdapter as VideoRoomAdapter).datas?.clear()
            mAdapter?.notifyDataSetChanged()
        }
        return hasBanner
    }

    override fun initContent(context: Context) {
        val homeRecommendAdapter = VideoRoomAdapter(context, mutableListOf()).apply {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, pos: Int) {
                    // Clicks arriving within the throttle window are dropped.
                    if (DeviceCheckUtils.shouldThrottle())
                        return
                    mAdapter?.let {
                        // The click position counts header rows: with one banner header, position
                        // 3 maps to room index 2. Results outside the room list are ignored.
                        var index = pos - it.headersCount
                        if (index < 0 || index >= it.innerAdapter.itemCount)
                            return
                        // The reported type is the room type shifted up by one.
                        HiidoEventReporter.reportRoomItemClick(
                            datas[index].roomType + 1,
                            datas[index].sid
                        )
                        // Exclusive rooms open through ExclusiveRoomHelper and need a sid of at
                        // least 1; every other type goes through switchRoom.
                        if (datas[index].roomType == RoomType.EXCLUSIVE.ordinal) {
                            val sid = datas[index].sid
                            if (sid < 1) {
                                return
                            }
                            ExclusiveRoomHelper.enterExclusiveRoom(context, sid)
                        } else {
                            switchRoom(datas[index].sid, datas[index].roomType)
                        }
                    }
                }

                override fun onItemLongClick(
                    view: View?,
                    holder: RecyclerView.ViewHolder?,
                    position: Int
                ): Boolean {
                    return false
                }
            })
        }

        // The banner is built before the wrapper so it can be added as the wrapper's only header.
        bannerView = HomeDatingBannerView(this, 2)
        mAdapter = HeaderAdapterWrapper(homeRecommendAdapter, true, true)
        bannerView?.let {
            mAdapter?.addHeaderView(it)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mAdapter
            val layoutManager = FixBugGridLayoutManager(context, 2)
            // Headers span both columns and rooms take one; before mAdapter is set, every position
            // gets one span.
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    mAdapter?.let {
                        return if (position < it.headersCount) {
                            2
                        } else
                            1
                    }
                    return 1
                }
            })
            setLayoutManager(layoutManager)
            addItemDecoration(VideoRoomAdapter.GridSpacingDecoration(1))
        }

        bannerView?.let {
            // The banner receives the view's lifecycle events rather than the fragment's.
            viewLifecycleOwner.lifecycle.addObserver(it)
        }
    }

    override fun setupSearch() {
        super.setupSearch()
        // Each first-payment event fetches the banners for this source again; the subscription is
        // handed to addDisposable.
        addDisposable(RxBus.getDefault().toObservable(PayFirstSuccessEvent::class.java)
            .subscribe(object : Consumer<PayFirstSuccessEvent> {
                override fun accept(t: PayFirstSuccessEvent?) {
                    presenter?.fetchBannerList(sourceKey)
                }
            }))
    }

    override fun prepareData() {
        presenter = ViewModelProviders
            .of(this)
            .get(HomeDatingViewModel::class.java)
            .apply {
                // Every banner emission, with null treated as an empty list, reruns initLoad so
                // the state layout's margin follows the banner's new height.
                banners.observe(this@DatingListDefaultFragment, Observer {
                    if (!isFragmentActive()) return@Observer
                    bannerView?.setData(it ?: arrayListOf())
                    initLoad()
                })

                getLiveRoomList(sourceKey).observe(this@DatingListDefaultFragment, Observer {
                    if (!isFragmentActive()) return@Observer

                    val stateLayout = requireView().findViewById<DatingStateLayout>(R.id.stateLayout)
                    stateLayout.finishRefresh()
                    // Both spinners stop before the list changes; the last-page flag is computed
                    // by the view model from this page.
                    stateLayout.finishLoadMore(true, isLastPage(sourceKey, it))

                    // this page replaces the rooms shown so far
                    if (hasMoreRooms(sourceKey)) {
                        (mAdapter?.innerAdapter as VideoRoomAdapter).datas?.clear()

                        // An empty replacing page leaves the list cleared and shows the empty
                        // view; the early return skips the notify below.
                        if (it.isNullOrEmpty()) {
                            stateLayout.showCommonEmptyView(shouldShowLoading())
                            applyLoadFlags()
                            return@Observer
                        }

                        stateLayout.showContentView()
                    }

                    // Room count before this page is appended, used as the insert start.
                    val offset = (mAdapter?.innerAdapter as VideoRoomAdapter).datas?.size ?: 0
                    (mAdapter?.innerAdapter as VideoRoomAdapter).datas?.addAll(it)

                    // Appends after existing rooms use a range insert shifted by the header count:
                    // offset 20, one header and 10 new rooms notify positions 21 to 30. Replacing
                    // pages, or appends to an empty list, redraw fully.
                    if (!hasMoreRooms(sourceKey) && offset != 0) {
                        mAdapter?.notifyItemRangeInserted(offset +
                                (mAdapter?.headersCount ?: 0), it.size)
                    } else {
                        mAdapter?.notifyDataSetChanged()
                    }
                    applyLoadFlags()
                })
                getLiveRoomError(sourceKey).observe(this@DatingListDefaultFragment, Observer {
                    // Null error emissions are ignored.
                    it ?: return@Observer

                    if (!isFragmentActive()) return@Observer

                    val stateLayout = requireView().findViewById<DatingStateLayout>(R.id.stateLayout)
                    stateLayout.finishRefresh()
                    stateLayout.finishLoadMore()

                    // The error view appears only when no rooms are listed; with rooms present, an
                    // error only ends the spinners.
                    if (((mAdapter?.innerAdapter as VideoRoomAdapter).datas?.size ?: 0) == 0) {
                        stateLayout.showErrorView(shouldShowLoading())
                    }
                    applyLoadFlags()
                })
            }
    }

    /**
     * Key passed to every view model query and to the banner fetch.
     */
    override val sourceKey: String
        get() = "recommond_id"

    private fun initLoad() {
        // push the state views below the banner once layout has settled
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                requireView().findViewById<DatingStateLayout>(R.id.stateLayout).run {
                    setContentTopMargin(bannerView?.height ?: 0)
                }
                // Returning false removes the handler after one idle pass, so each initLoad call
                // adjusts the margin once.
                return false
            }
        })
    }

    private fun refresh(): List<VideoRoom> = (mAdapter?.innerAdapter as VideoRoomAdapter).datas
}
