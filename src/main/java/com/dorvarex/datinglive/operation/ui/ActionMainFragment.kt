/*
 * Shows an activity's ranking screen: it reads the action id, entry source, sid and owner uid from
 * arguments, asks OperationViewModel for the rank config, and, when the config arrives, builds a
 * pager with one ActionRankFragment per tab. Bus events drive the rest: two LoadRankFinishEvent
 * posts swap the loading view for the content, and channel events either close the screen or
 * record whether the room was closed. The bottom bar mirrors the rank info of the page on screen,
 * and its button routes by user type and entry source. Bus subscriptions and the load counter live
 * only as long as the view.
 */
package com.dorvarex.datinglive.operation.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.events.ChannelStateChangedEvent
import com.dorvarex.datinglive.commonbusiness.events.EnterChannelSuccessEvent
import com.dorvarex.datinglive.commonbusiness.events.ShowGiftPanelEvent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.operation.R
import com.dorvarex.datinglive.operation.event.LoadRankFinishEvent
import com.dorvarex.datinglive.operation.model.RankConfig
import com.dorvarex.datinglive.operation.model.RankTabBean
import com.dorvarex.datinglive.operation.viewmodel.OperationViewModel
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.webview.WebViewLauncher
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.operation_main_fragment_layout.*
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

class ActionMainFragment : BaseFragment() {
    /**
     * Stays -1 when no arguments were set, which matches neither ENTER_FROM constant, so the
     * bottom button then does nothing.
     */
    private var enterFrom: Int = -1
    private var actionId: Long = -1L
    private var sid: Long = -1L
    private var liveOwnerUid: Long = -1L

    /**
     * Index of the page on screen, set by the page listener and reset to 0 once both pages have
     * loaded.
     */
    private var currentPage: Int = 0
    /**
     * Counts LoadRankFinishEvent posts since the view was built. It is reset in onDestroyView so
     * that a rebuilt view waits for two new posts.
     */
    private var loadedCount: Int = 0

    /**
     * Null until the first config arrives. Until then updateBottomBar stops before touching the
     * bar texts.
     */
    private var pagerAdapter: RankPagerAdapter? = null
    /** Bus subscriptions of the current view, dropped with it. */
    private val viewDisposables = CompositeDisposable()
    private var viewModel: OperationViewModel? = null

    /**
     * Null until the config arrives, so the rule icon ignores clicks before that.
     */
    private var ruleUrl: String? = null
    /** 进入活动详情页，直播间可能已被关闭  */
    private var channelClosed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance. A missing key reads as 0, not as the -1 default.
        arguments?.apply {
            actionId = getLong(ARG_ACTION_ID)
            enterFrom = getInt(ARG_ENTER_FROM)
            sid = getLong(ARG_SID)
            liveOwnerUid = getLong(ARG_LIVE_OWNER_UID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.operation_main_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The bus subscriptions are registered before bindViewModel starts the config query.
        setupClickListeners()
        registerRxBusEvents()
        bindViewModel()
    }

    private fun setupClickListeners() {
        operation_rank_back_iv.setOnClickListener { activity?.finish() }

        // setCurrentItem fires onPageSelected only when the page actually changes, and that
        // callback refreshes the bottom bar. The two tabs' selected flags are kept exclusive by
        // hand.
        operation_ranking_list_tab_1.setOnClickListener {
            operation_ranking_vp.setCurrentItem(0, false)
            operation_ranking_list_tab_1.isSelected = true
            operation_ranking_list_tab_2.isSelected = false
            HiidoEventReporter.reportFirstTabClick()
        }

        operation_ranking_list_tab_2.setOnClickListener {
            operation_ranking_vp.setCurrentItem(1, false)
            operation_ranking_list_tab_2.isSelected = true
            operation_ranking_list_tab_1.isSelected = false
            HiidoEventReporter.reportSecondTabClick()
        }

        operation_ranking_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs for swipes and tab clicks alike, so the bar report and the bar contents follow
            // every page change.
            override fun onPageSelected(position: Int) {
                DatingLogger.info("ActionMainFragment", "current page is : $position")
                currentPage = position
                updateBottomBar(currentPage)
                when (position) {
                    0 -> HiidoEventReporter.reportFirstPageShow()
                    1 -> HiidoEventReporter.reportSecondPageShow()
                }
            }
        })

        operation_ranking_rule_iv.setOnClickListener {
            // Does nothing while no config has supplied a rule URL.
            ruleUrl ?: return@setOnClickListener
            activity?.apply {
                WebViewLauncher.launchWithPageTitle(this, ruleUrl, true)
            }
        }

        // For userType 1 entering from the live room: an open channel brings the room forward,
        // reports action 3 and opens the gift panel later, while a closed channel queries a random
        // room. For other users entering from the live room: the room owner (uid equal to
        // liveOwnerUid) just finishes and reports 1, and anyone else starts a live and reports 2.
        actions_ranking_bottom_bar_bt.setOnClickListener {
            HiidoEventReporter.reportBottomBarButtonClick()
            val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
            // Without a signed-in user's info, or without an activity, the click is ignored.
            val userInfo: UserInfo = userInfoService?.getMyUserInfo() ?: return@setOnClickListener
            val context = activity ?: return@setOnClickListener
            if (userInfo.userType == 1) {
                when (enterFrom) {
                    ENTER_FROM_LIVE_ROOM -> {
                        if (channelClosed) {
                            viewModel?.queryRandomRoom(context)
                        } else {
                            AxisCenter.getService(ILiveRoomService::class.java)?.moveLiveRoomToForeground(context, sid)
                            HiidoEventReporter.reportBottomBarAction(3)

                            // Posted 2000 ms later, after the live room has been asked to come to
                            // the foreground.
                            RxBus.getDefault().postDelayed(ShowGiftPanelEvent(), 2000)
                        }
                    }
                    ENTER_FROM_ACTIONS -> {
                        viewModel?.queryRandomRoom(context)
                    }
                }
            }else {
                when (enterFrom) {
                    ENTER_FROM_LIVE_ROOM -> {
                        if (AuthModelHolder.getUid() == liveOwnerUid) {
                            context.finish()
                            HiidoEventReporter.reportBottomBarAction(1)
                        } else {
                            AxisCenter.getService(ILiveRoomService::class.java)?.rankActionStartLive(context)
                            HiidoEventReporter.reportBottomBarAction(2)
                        }
                    }
                    ENTER_FROM_ACTIONS -> {
                        AxisCenter.getService(ILiveRoomService::class.java)?.rankActionStartLive(context)

                        HiidoEventReporter.reportBottomBarAction(2)
                    }
                }
            }

        }
    }

    private fun registerRxBusEvents() {
        viewDisposables.add(RxBus.getDefault().register(LoadRankFinishEvent::class.java).subscribe {
            loadedCount++
            if (loadedCount == 2) {
                operation_ranking_loading_view.visibility = View.GONE
                operation_ranking_content_group.visibility = View.VISIBLE

                currentPage = 0
                operation_ranking_vp.currentItem = currentPage
                HiidoEventReporter.reportFirstPageShow()
                updateBottomBar(0)
            }
        })

        viewDisposables.add(RxBus.getDefault().register(EnterChannelSuccessEvent::class.java).subscribe {
            // Entering a channel from anywhere closes the hosting activity.
            activity?.finish()
        })

        viewDisposables.add(RxBus.getDefault().register(ChannelStateChangedEvent::class.java).subscribe {
            // Keeps the latest closed flag, which the bottom button reads to choose between the
            // room and a random room.
            channelClosed = it.close
        })
    }

    /**
     * Reports the bar shown as 1 for userType 1, otherwise 3 on page 0 and 2 on page 1. For
     * example, another user swiping to page 1 reports 2 and then fills the bar from page 1's rank
     * info.
     */
    private fun updateBottomBar(position: Int) {
        val infoService = AxisCenter.getService(IUserInfoService::class.java)
        val userInfo = infoService?.getMyUserInfo() ?: return

        when {
            userInfo.userType == 1 -> HiidoEventReporter.reportBottomBarShow(1)
            position == 0 -> HiidoEventReporter.reportBottomBarShow(3)
            else -> HiidoEventReporter.reportBottomBarShow(2)
        }
        // For userType 1 on page 1 the bar keeps its previous texts.
        if (userInfo.userType == 1 && position == 1) return
        // Stops when the page fragment does not exist yet or has no rank info yet.
        val rankFragment = pagerAdapter?.getRankFragment(position) ?: return
        val info = rankFragment.getActionRankInfo() ?: return

        activity?.apply {
            actions_ranking_bottom_bar_ranking_tv.text = info.currUserRank.seq
            actions_ranking_bottom_bar_bt.text = info.rushRankText
            // The button background is loaded asynchronously, and a null bitmap leaves the current
            // background in place.
            GlideUtils.loadBitmapCallback(this, info.rushRankPicUrl) {
                it ?: return@loadBitmapCallback
                actions_ranking_bottom_bar_bt.background = BitmapDrawable(resources, it)
            }
            GlideUtils.loadCenterCrop(actions_ranking_bottom_bar_avatar_iv, info.currUserRank.avatar)
            actions_ranking_bottom_bar_nickname_tv.text = userInfo.getNickName2Display()
            // The earn-gift text is used only on page 0 for users whose type is not 1. Every other
            // case shows the send-gift text.
            actions_ranking_bottom_bar_summary_tv.text = if (position == 0 && userInfo.userType != 1) {
                getString(R.string.operation_ranking_earn_gift, info.currUserRank.amount, info.propName)
            } else {
                getString(R.string.operation_ranking_send_gift, info.currUserRank.amount, info.propName)
            }
        }
    }

    private fun bindViewModel() {
        // The model is scoped to this fragment. The observer is attached before queryRankConfig,
        // so the result is delivered through bindRankConfig.
        viewModel = ViewModelProviders.of(this).get(OperationViewModel::class.java).apply {
            getRankConfig().observe(this@ActionMainFragment, Observer {
                // A null config emission is ignored.
                it ?: return@Observer
                bindRankConfig(it)
            })
            queryRankConfig(actionId)
        }
    }

    private fun bindRankConfig(config: RankConfig) {
        val context = activity ?: return
        ruleUrl = config.ruleUrl

        context.operation_ranking_time_interval_tv.text = config.remark
        // Tab titles are set only when there are at least two tabs. Otherwise the layout's own
        // titles stay.
        if (config.rankTab.size > 1) {
            context.operation_ranking_list_tab_1.text = config.rankTab[0].title
            context.operation_ranking_list_tab_2.text = config.rankTab[1].title
        }

        childFragmentManager.apply {
            // Each config emission builds a new adapter on childFragmentManager, and the adapter
            // looks up its pages in that same manager. The first tab is marked as selected again.
            pagerAdapter = RankPagerAdapter(this, actionId, config.rankTab)
            context.operation_ranking_vp.adapter = pagerAdapter
            context.operation_ranking_list_tab_1.isSelected = true
            context.operation_ranking_list_tab_2.isSelected = false
        }

        // The three images load asynchronously, and a null bitmap leaves that view's background
        // unchanged.
        GlideUtils.loadBitmapCallback(context, config.bgPicUrl) {
            it ?: return@loadBitmapCallback
            context.operation_ranking_main_container.background = BitmapDrawable(context.resources, it)
        }
        GlideUtils.loadBitmapCallback(context, config.headPicUrl) {
            it ?: return@loadBitmapCallback
            context.operation_subject_iv.background = BitmapDrawable(context.resources, it)
        }
        GlideUtils.loadBitmapCallback(context, config.rulePicUrl) {
            it ?: return@loadBitmapCallback
            context.operation_ranking_rule_iv.background = BitmapDrawable(context.resources, it)
        }
    }

    override fun onDestroyView() {
        // clear drops the subscriptions but leaves the composite usable, so the next onViewCreated
        // can add to it again.
        viewDisposables.clear()
        loadedCount = 0
        super.onDestroyView()
    }

    /**
     * Maps each RankTabBean to a page, in list order.
     */
    private class RankPagerAdapter(
        private val fm: FragmentManager,
        private val actionId: Long,
        private var rankTabs: List<RankTabBean>
    ) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Called only for pages the manager does not already hold. Each page gets the action
            // id and its own tab.
            return ActionRankFragment.newInstance(actionId, rankTabs[position])
        }

        override fun getCount(): Int {
            return rankTabs.size
        }

        /**
         * Returns null for an out-of-range position, or when no child fragment carries this tab's
         * id under rank_id.
         */
        fun getRankFragment(position: Int): ActionRankFragment? {
            // Pages restored by the fragment manager skip getItem, so the page of this tab is
            // looked up there by its rank id.
            val rankId = rankTabs.getOrNull(position)?.id ?: return null
            return fm.fragments.filterIsInstance<ActionRankFragment>().firstOrNull { it.arguments?.getInt("rank_id") == rankId }
        }

        override fun getItemPosition(any: Any): Int {
            // Reports every page as gone whenever the data changes, so the pager rebuilds all
            // pages rather than keeping old ones.
            return POSITION_NONE
        }
    }

    companion object {
        /**
         * Values of enterFrom that the bottom button handles. Any other value makes the button do
         * nothing.
         */
        private const val ENTER_FROM_LIVE_ROOM = 1
        private const val ENTER_FROM_ACTIONS = 2

        private const val ARG_ACTION_ID = "action_id"
        private const val ARG_ENTER_FROM = "enter_from"
        private const val ARG_SID = "sid"
        private const val ARG_LIVE_OWNER_UID = "live_owner_uid"

        /**
         * @param actionId 活动id
         * @param enterFrom 1-来自直播间; 2-来自活动列表
         */
        fun newInstance(actionId: Long, enterFrom: Int, sid: Long, liveOwnerUid: Long): ActionMainFragment {
            // Packs all four values under the ARG keys that onCreate reads back.
            return ActionMainFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_ACTION_ID, actionId)
                    putInt(ARG_ENTER_FROM, enterFrom)
                    putLong(ARG_SID, sid)
                    putLong(ARG_LIVE_OWNER_UID, liveOwnerUid)
                }
            }
        }
    }
}
